/*
 * Loads the current user's school stages off the UI thread and gives them to the view for the
 * pager. It keeps the list so later page selections can be turned into titles. showSchoolMap feeds
 * back into selectStage, so the list must be stored before the view is updated.
 */
package com.valdara.tsm.userProfile.usermap;

import android.util.Log;

import com.valdara.tsm.base.BasePresenter;
import com.valdara.tsm.data.db.model.Stage;
import com.valdara.tsm.utils.AppConstants;
import com.valdara.tsm.utils.schedulers.BaseSchedulerProvider;

import hu.akarnokd.rxjava2.operators.FlowableTransformers;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Objects;

public class UserMapPresenter<V extends UserMapContract.View, I extends UserMapContract.Interactor>
        extends BasePresenter<UserMapContract.View, UserMapContract.Interactor>
        implements UserMapContract.Presenter<UserMapContract.View, UserMapContract.Interactor> {

    /**
     * Null until loadStages succeeds; selectStage reads it.
     */
    private List<Stage> stages;

    UserMapPresenter(UserMapContract.View view, UserMapContract.Interactor interactor, BaseSchedulerProvider scheduler) {
        super(view, interactor, scheduler);
    }


    @Override
    public void loadStages() {
        // A single placeholder item starts the chain, so the lookup below runs once on the io
        // scheduler. A null user makes requireNonNull throw, and that error is only logged. The
        // valve holds delivery back while closed, starting open or closed according to
        // isViewSubscribed().
        getCompositeDisposable().add(Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM)
                .map(ignore -> Objects.requireNonNull(getInteractor().getUser())
                        .getCurrentUserProgress()
                        .getCurrentUserSchool()
                        .getSchool()
                        .getStages())
                .subscribeOn(getScheduler().io())
                .observeOn(getScheduler().ui())
                .compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
                .subscribe(stages -> {
                    // Assigned before showSchoolMap, because that call goes straight into
                    // selectStage, which reads this field.
                    UserMapPresenter.this.stages = stages;
                    getView().showSchoolMap(stages);
                }, throwable -> Log.e("UserMapPresenter", "Failed to load stages", throwable)));
    }

    @Override
    public void selectStage(int position) {
        // Before loading finishes, or with an empty list, the title is left unchanged.
        if (null != stages && stages.size() > 0)
            getView().setTitle(stages.get(position).getDisplayName());
    }
}
