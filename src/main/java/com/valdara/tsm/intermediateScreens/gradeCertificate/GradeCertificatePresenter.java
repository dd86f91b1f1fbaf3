/*
 * Drives the grade-certificate screen: it loads the user grade with its levels, counts the levels,
 * spells the count as a word and hands the sentence to the view. Both OK and close post a
 * GradeCertificateCloseEvent and then close the view, so subscribers cannot tell the two buttons
 * apart.
 */
package com.valdara.tsm.intermediateScreens.gradeCertificate;

import com.valdara.tsm.base.BasePresenter;
import com.valdara.tsm.utils.BusEvents;
import com.valdara.tsm.utils.schedulers.BaseSchedulerProvider;

import hu.akarnokd.rxjava2.operators.FlowableTransformers;

public class GradeCertificatePresenter<V extends GradeCertificateContract.View, I extends GradeCertificateContract.Interactor> extends BasePresenter<GradeCertificateContract.View, GradeCertificateContract.Interactor> implements GradeCertificateContract.Presenter<GradeCertificateContract.View, GradeCertificateContract.Interactor> {
    /*====================================
    = CLASS VARIABLES
    =====================================*/
    private static final String TAG_LOG = GradeCertificatePresenter.class.getSimpleName();


    /*====================================
    = INTERFACE METHODS
    =====================================*/

    GradeCertificatePresenter(GradeCertificateContract.View view, GradeCertificateContract.Interactor interactor, BaseSchedulerProvider schedulerProvider) {
        super(view, interactor, schedulerProvider);
    }


    @Override
    public void loadData(Long userGradeId) {
        getCompositeDisposable().add(
                getInteractor()
                        .getUserGradeDeep(userGradeId)
                        .subscribeOn(getScheduler().io())
                        .observeOn(getScheduler().ui())
                        .compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
                        .subscribe(grade -> {
                            // Example: a grade with 3 levels gives "Three", lowercased to "three",
                            // so the text reads "Complete all three levels in this grade to get
                            // the grade certificate."
                            String toShow = "Complete all " + getStringRepresentation(grade.getGrade().getLevels().size()).toLowerCase() + " levels in this grade to get the grade certificate.";
                            getView().showHeaderText(toShow);
                        })
        );
    }

    @Override
    public void onCloseClick() {
        postEventAndShowPreviousView();
    }

    @Override
    public void onOkClick() {
        postEventAndShowPreviousView();
    }

    /*====================================
    = PRIVATE METHODS
    =====================================*/
    private void postEventAndShowPreviousView() {
        getBus().post(new BusEvents.IntermediateScreensEvents.GradeCertificateCloseEvent());
        getView().showPreviousUI();
    }


    /**
     * Sizes 1 to 3 map to their word; every other size leaves the switch and reaches the final
     * return.
     */
    private String getStringRepresentation(int size) {
        switch (size) {
            case 1:
                return "One";
            case 2:
                return "Two";
            case 3:
                return "Three";
        }
        return "Four";
    }
}
