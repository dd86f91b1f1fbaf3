/*
 * Declares the view, presenter and interactor roles of the certificate screen. The view shows a
 * title and an image and starts sharing, the presenter handles load, share and close, and the
 * interactor exposes a file-path helper wrapper.
 */
package com.valdara.tsm.certificate;

import com.valdara.tsm.base.MvpInteractor;
import com.valdara.tsm.base.MvpPresenter;
import com.valdara.tsm.base.MvpView;
import com.valdara.tsm.utils.FilePathUtilsMvpWrapper;

public interface CertificateContract {

    interface Presenter<V extends View,I extends Interactor> extends MvpPresenter<View,Interactor> {
        void loadCertificate();
        void onClickShare();
        void onClickClose();
    }

    interface Interactor extends MvpInteractor {
        FilePathUtilsMvpWrapper getFilePathUtilsMvpWrapper();
    }

    interface View extends MvpView{
        void setAppTitle(String title);
        void closeActivity();
        void shareCertificate(String shareMessage);
        String getCertificateUrl();
        String getScreenTitle();
        void showCertificate(String certificateImageUrl);
    }
}
