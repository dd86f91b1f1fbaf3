/*
 * Declares the view, interactor and presenter roles of a stage-listing screen: the presenter loads
 * the current school's stages and passes the list to the view's adapter update.
 */
package com.valdara.tsm.userProfile.myTeacher;

import com.valdara.tsm.base.MvpInteractor;
import com.valdara.tsm.base.MvpPresenter;
import com.valdara.tsm.base.MvpView;
import com.valdara.tsm.data.db.model.Stage;

import java.util.List;

public interface MyTeacherContract {
    interface View extends MvpView {
        void updateStageReviewAdapter(List<Stage> stageList);
    }

    interface Interactor extends MvpInteractor {
    }

    interface Presenter extends MvpPresenter<MyTeacherContract.View, MyTeacherContract.Interactor> {
        void loadAllStagesOfCurrentSchool();
    }
}
