/*
 * Declares the three roles of the features-unlocked screen: the View the presenter drives, the
 * Interactor that supplies a Stage as a Flowable, and the Presenter the activity calls for loading
 * the stage and for its two exits.
 */
package com.valdara.tsm.intermediateScreens.featuresUnlocked;

import com.valdara.tsm.base.MvpInteractor;
import com.valdara.tsm.base.MvpPresenter;
import com.valdara.tsm.base.MvpView;
import com.valdara.tsm.data.db.model.Stage;

import io.reactivex.Flowable;

public interface FeaturesUnlockedContract {

    interface View extends MvpView {

        void showPreviousUI();

        void showUnlockDescription(String unlockDescription);

    }

    interface Interactor extends MvpInteractor {

        Flowable<Stage> getStage(String stageId);

    }


    interface Presenter<V extends View, I extends Interactor> extends MvpPresenter<V, I> {

        void loadStage(String stageId);

        void gotoGrade();

        void onCloseClick();
    }
}
