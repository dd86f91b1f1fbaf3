/*
 * Declares the three roles of the award info screen. The View renders what the Presenter decides,
 * and the Presenter reacts to the mapping id and the close tap. The Interactor loads the award
 * event mapping as a Flowable and returns level, grade and stage records by id.
 */
package com.valdara.tsm.awardInfo;

import com.valdara.tsm.base.MvpInteractor;
import com.valdara.tsm.base.MvpPresenter;
import com.valdara.tsm.base.MvpView;
import com.valdara.tsm.data.db.model.AwardEventMapping;
import com.valdara.tsm.data.db.model.Grade;
import com.valdara.tsm.data.db.model.Level;
import com.valdara.tsm.data.db.model.Stage;

import io.reactivex.Flowable;

public interface AwardInfoContract {
    interface View extends MvpView {
        void updateAppBarTitle(String title);
        void renderTicketAward(boolean isKnown);
        void renderPerformAward(boolean isKnown);
        void renderHardwareAward(boolean isKnown);
        void renderMerchandiseAward(boolean isKnown);
        void renderSurpriseAward();
        /**
         * unlockMessage is shown when isRedeemable is false; url is kept for the redeem tap when
         * it is true.
         */
        void showRedeemableButton(boolean isRedeemable, String unlockMessage, String url);
        void showPreviousUI();
    }
    interface Presenter extends MvpPresenter<AwardInfoContract.View, AwardInfoContract.Interactor>{
        void fetchAwardEventMappingById(Long awardEventMappingId);
        void onCloseClick();
    }
    interface Interactor extends MvpInteractor {
        /**
         * Only this lookup is asynchronous; the other three return their record directly and are
         * called by the presenter on the same worker thread.
         */
        Flowable<AwardEventMapping> getAwardEventMappingById(Long awardEventMappingId);
        Grade getGrade(String gradeId);
        Stage getStage(String stageId);
        Level getLevel(String levelId);
    }
}
