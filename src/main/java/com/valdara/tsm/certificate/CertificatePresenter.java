/*
 * Presenter for the certificate screen. loadCertificate emits one placeholder item, moves it to
 * the UI scheduler, passes it through a valve, and then sets the title and shows the image using
 * values read from the view. The subscription goes into the composite disposable. Share builds a
 * message from the certificate URL, and close asks the view to finish.
 */
package com.valdara.tsm.certificate;

import com.valdara.tsm.base.BasePresenter;
import com.valdara.tsm.utils.AppConstants;
import com.valdara.tsm.utils.schedulers.BaseSchedulerProvider;

import hu.akarnokd.rxjava2.operators.FlowableTransformers;

import io.reactivex.Flowable;

public class CertificatePresenter<V extends CertificateContract.View,
        I extends CertificateContract.Interactor>
        extends BasePresenter<CertificateContract.View, CertificateContract.Interactor>
        implements CertificateContract.Presenter<CertificateContract.View, CertificateContract.Interactor> {
    @Override
    public void loadCertificate() {
       // FlowableTransformers.valve holds the item while the getValve() source signals closed and
       // releases it once opened, and isViewSubscribed() gives its starting state, so a view that
       // isn't subscribed yet gets the title and image later rather than never.
       getCompositeDisposable().add(Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM)
               .observeOn(getScheduler()
                       .ui())
                       .compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
                       .subscribe(aLong -> {
                           getView().setAppTitle(getView().getScreenTitle());
                           getView().showCertificate(getView().getCertificateUrl());//showCertificate
                       }));
    }

    @Override
    public void onClickClose() {
        getView().closeActivity();
    }

    @Override
    public void onClickShare() {
        // For example, a URL u gives "Check out my certificate at u"; the text is sent as plain
        // text, not as an image.
        String shareMessage = "Check out my certificate at " + getView().getCertificateUrl();
        getView().shareCertificate(shareMessage);
    }

    public CertificatePresenter(CertificateContract.View view, CertificateContract.Interactor mvpInteractor,
                                BaseSchedulerProvider scheduler) {
        super(view, mvpInteractor, scheduler);
    }
}
