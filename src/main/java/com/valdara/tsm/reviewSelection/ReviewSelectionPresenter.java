/*
 * Loads which review types a stage offers, keeps the stage's stored review counts in step with the
 * account, and lets the user pick one. loadReviews reads the stage and the account counts on the
 * io scheduler, builds reviewCells, persists the stage if its stored line-review count differs,
 * and then shows the cells on the UI thread. reviewCellClicked and processEvent both read the
 * userStage and reviewCells fields, so loadReviews must have completed first. A
 * ProductPurchasedEvent from the bus reloads the same stage.
 */
package com.valdara.tsm.reviewSelection;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.valdara.tsm.data.db.model.StageReviewsInfo;
import com.valdara.tsm.data.db.model.User;
import com.valdara.tsm.data.db.model.UserStage;
import com.valdara.tsm.data.network.GsonFactory;
import com.valdara.tsm.data.network.model.StageDetails;
import com.valdara.tsm.navigationDrawer.BaseMvpNavigationDrawerPresenter;
import com.valdara.tsm.utils.AppConstants;
import com.valdara.tsm.utils.BusEvents;
import com.valdara.tsm.utils.ErrorUtils;
import com.valdara.tsm.utils.schedulers.BaseSchedulerProvider;

import hu.akarnokd.rxjava2.operators.FlowableTransformers;

import io.reactivex.Flowable;

import java.util.ArrayList;

public class ReviewSelectionPresenter<V extends ReviewSelectionContract.View, I extends ReviewSelectionContract.Interactor> extends BaseMvpNavigationDrawerPresenter<ReviewSelectionContract.View, ReviewSelectionContract.Interactor> implements ReviewSelectionContract.Presenter<ReviewSelectionContract.View, ReviewSelectionContract.Interactor> {

    private static final String TAG_LOG = "ReviewSelectionPrestr";

    private UserStage userStage;

    private ArrayList<PresentationModel.ReviewCell> reviewCells;

    ReviewSelectionPresenter(ReviewSelectionContract.View view, ReviewSelectionContract.Interactor interactor, BaseSchedulerProvider scheduler) {
        super(view, interactor, scheduler);
        // Registers for every Object posted on the bus; processEvent does the filtering by type.
        getBus().register(this, Object.class, this::processEvent);
    }

    @Override
    public void loadReviews(Long stageId) {
        // The blank item only triggers the chain, so the interactor reads inside map run on the io
        // scheduler and the result is delivered on the UI thread.
        getCompositeDisposable().add(Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM)
                .map(blank -> {
                    userStage = getInteractor().getUserStage(stageId);
                    StageReviewsInfo stageReviewsInfo;
                    // A user of type 1 gets a fresh StageReviewsInfo instead of the account's
                    // counts.
                    if (isLoggedIn(getInteractor().getUser())) {
                        stageReviewsInfo = getStageReviewsInfo(getInteractor().getUserInfoResponse());
                    } else {
                        stageReviewsInfo = new StageReviewsInfo();
                    }
                    checkAndUpdateReviews(stageReviewsInfo);
                    return blank;
                })
                .subscribeOn(getScheduler().io())
                .observeOn(getScheduler().ui())
                .compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
                .subscribe(blank -> getView().showReviewCells(reviewCells), throwable -> {
                    // Any failure in the reads or the update shows the error code and then leaves
                    // the screen.
                    getView().handleSystemError(ErrorUtils.getErrorCode(throwable));
                    getView().showPreviousUi();
                }));
    }

    @Override
    public void cancel() {
        getView().showPreviousUi();
    }

    @Override
    public void reviewCellClicked(int position) {
        // An inactive cell has zero line reviews. Instead of selecting it, the user profile is
        // opened.
        if (!reviewCells.get(position).isActive()) {
            getView().showUserProfile(2, true);
            return;
        }
        getBus().post(new BusEvents.ReviewSelectionEvent(reviewCells.get(position).getReviewType()));
        getView().showPreviousUi();
    }

    /**
     * Builds reviewCells from the account counts. It compares the line count with the JSON stored
     * on userStage and persists only on a difference. Example: stored 3 and account 5 gives a cell
     * with count 5 that is active, the stored value becomes 5, and update runs. Stored 5 and
     * account 5 writes nothing.
     */
    private void checkAndUpdateReviews(StageReviewsInfo stageReviewInfo) {
        Gson gson = GsonFactory.getGsonInstance();
        String stageReviewsInfoServerRequest = userStage.getStageReviewsInfo();
        StageReviewsInfo stageReviewsInfoServer;
        // A null or empty stored string starts from a fresh object rather than parsing.
        if(!TextUtils.isEmpty(stageReviewsInfoServerRequest)) {
            stageReviewsInfoServer = gson.fromJson(stageReviewsInfoServerRequest, StageReviewsInfo.class);
        } else {
            stageReviewsInfoServer = new StageReviewsInfo();
        }

        reviewCells = new ArrayList<>();

        boolean shouldUpdate = false;

        int lineByLineReview = stageReviewInfo.getLineReviews();
        // The cell is active only when the count is above zero, which is what reviewCellClicked
        // checks.
        PresentationModel.ReviewCell lineByLineCell = new PresentationModel.ReviewCell(1, "Line By Line Review", lineByLineReview, lineByLineReview > 0);
        reviewCells.add(lineByLineCell);
        // Only the line-review count is compared and written back. Other fields in the stored JSON
        // keep their parsed values.
        if (lineByLineReview != stageReviewsInfoServer.getLineReviews()) {
            stageReviewsInfoServer.setLineReviews(lineByLineReview);
            shouldUpdate = true;
        }

        if (shouldUpdate) {
            userStage.setStageReviewsInfo(gson.toJson(stageReviewsInfoServer, StageReviewsInfo.class));
            getInteractor().update(userStage);
        }
    }

    private boolean isLoggedIn(User user) {
        return user.getUserType() != 1;
    }

    /**
     * Copies the line, celebrity and video review counts from the response's account into a new
     * StageReviewsInfo.
     */
    private StageReviewsInfo getStageReviewsInfo(StageDetails stageDetails) {
        StageReviewsInfo stageReviews = new StageReviewsInfo();
        StageDetails.Account account = stageDetails.getAccount();
        stageReviews.setLineReviews(account.getLineReviews());
        stageReviews.setCelebrityReviews(account.getCelebrityReviews());
        stageReviews.setVideoReviews(account.getVideoReview());
        return stageReviews;
    }

    private void processEvent(Object object) {
        // The one-element array lets the lambda that runs on the io thread choose a follow-up
        // action, which then runs on the UI thread.
        Runnable nextRunnable[] = new Runnable[]{null};
        getCompositeDisposable().add(Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM)
                .map(item -> {
                    if (object instanceof BusEvents.MyTeacherEvent.ProductPurchasedEvent) {
                        // After a purchase, the same stage is reloaded so the cells reflect the
                        // new counts.
                        nextRunnable[0] = () -> loadReviews(userStage.getId());
                    }

                    return item;
                })
                .subscribeOn(getScheduler().io())
                .observeOn(getScheduler().ui())
                .subscribe(item -> {

                    if(nextRunnable[0] != null) {
                        nextRunnable[0].run();
                    }
                }));
    }
}
