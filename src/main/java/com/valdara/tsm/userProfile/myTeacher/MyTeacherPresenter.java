/*
 * Loads the stages of the current user's current school off the UI thread and hands them to the
 * view. The work runs in a map over a single placeholder item on the io scheduler, and results are
 * delivered on the ui scheduler. The subscription is kept in the base presenter's composite
 * disposable.
 */
package com.valdara.tsm.userProfile.myTeacher;

import android.util.Log;

import com.valdara.tsm.base.BasePresenter;
import com.valdara.tsm.data.db.model.Stage;
import com.valdara.tsm.data.db.model.UserProgress;
import com.valdara.tsm.data.db.model.UserSchool;
import com.valdara.tsm.utils.AppConstants;
import com.valdara.tsm.utils.schedulers.BaseSchedulerProvider;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class MyTeacherPresenter extends BasePresenter<MyTeacherContract.View, MyTeacherContract.Interactor> implements MyTeacherContract.Presenter
{
    private static final String TAG_LOG = "MyTeacherPresenter";

    MyTeacherPresenter(MyTeacherContract.View view, MyTeacherContract.Interactor interactor, BaseSchedulerProvider baseSchedulerProvider) {
        super(view, interactor, baseSchedulerProvider);
    }

    @Override
    public void loadAllStagesOfCurrentSchool() {

        getCompositeDisposable()
                .add(
                        Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM)
                                .map(ignore -> {
                                    List<Stage> allStage = new ArrayList<>();
                                    // requireNonNull makes a missing user throw. The error
                                    // callback only logs it, so the view gets no update.
                                    UserProgress currentUserProgress = Objects.requireNonNull(getInteractor().getUser()).getCurrentUserProgress();

                                    if (currentUserProgress != null) {
                                        UserSchool currentUserSchool = currentUserProgress.getCurrentUserSchool();
                                        if (currentUserSchool != null) {
                                            allStage = currentUserSchool.getSchool().getStages();
                                        }
                                    }
                                    // With no current progress or no current school, the list
                                    // stays empty and the pager shows no pages.
                                    return allStage;
                                })
.subscribeOn(getScheduler().io())
.observeOn(getScheduler().ui())
                                .subscribe(userSchoolList -> getView().updateStageReviewAdapter(userSchoolList),
                                        throwable -> Log.e(TAG_LOG, "Failed to load stages of current school", throwable))
                );
    }
}
