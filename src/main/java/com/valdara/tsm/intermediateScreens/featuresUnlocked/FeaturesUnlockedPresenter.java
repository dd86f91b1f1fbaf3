/*
 * Drives the features-unlocked screen: it loads a Stage through the interactor and turns its
 * display name into the description the view shows. For either exit it posts a FeaturedUnlockEvent
 * saying which button was used, then tells the view to close.
 */
package com.valdara.tsm.intermediateScreens.featuresUnlocked;

import android.util.Log;

import com.valdara.tsm.base.BasePresenter;
import com.valdara.tsm.utils.BusEvents;
import com.valdara.tsm.utils.schedulers.BaseSchedulerProvider;

import hu.akarnokd.rxjava2.operators.FlowableTransformers;

public class FeaturesUnlockedPresenter<V extends FeaturesUnlockedContract.View, I extends FeaturesUnlockedContract.Interactor> extends BasePresenter<FeaturesUnlockedContract.View, FeaturesUnlockedContract.Interactor> implements FeaturesUnlockedContract.Presenter<FeaturesUnlockedContract.View, FeaturesUnlockedContract.Interactor> {

    /*====================================
    = static VARIABLES
    =====================================*/
    private static final String TAG_LOG = "FeaturesUnlockedPrsntr";

    FeaturesUnlockedPresenter(FeaturesUnlockedContract.View view, FeaturesUnlockedContract.Interactor interactor, BaseSchedulerProvider schedulerProvider) {
        super(view, interactor, schedulerProvider);
    }

    @Override
    public void loadStage(String stageId) {
        getCompositeDisposable().add(
                getInteractor()
                        .getStage(stageId)
                        .subscribeOn(getScheduler().io())
                        .observeOn(getScheduler().ui())
                        .compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
                        .subscribe(stage -> {
                            getView().showUnlockDescription("Great! You have enabled the TA for " + stage.getDisplayName() + ". Here are the enabled features.");
                        }, throwable -> Log.e(TAG_LOG, "Failed to load stage", throwable))
        );
    }

    @Override
    public void gotoGrade() {
        postFeaturesUnlockedEventAndClose(2);
    }


    @Override
    public void onCloseClick() {
        postFeaturesUnlockedEventAndClose(1);
    }

    /*====================================
    = PRIVATE METHODS
    =====================================*/
    private void postFeaturesUnlockedEventAndClose(int whichClicked) {
        BusEvents.IntermediateScreensEvents.FeaturedUnlockEvent featuredUnlockEvent = new BusEvents.IntermediateScreensEvents.FeaturedUnlockEvent(whichClicked);
        getBus().post(featuredUnlockEvent);
        getView().showPreviousUI();
    }
}
