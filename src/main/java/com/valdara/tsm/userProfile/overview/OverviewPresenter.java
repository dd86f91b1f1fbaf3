/*
 * Drives the user profile overview screen. initOverview starts five separate background pipelines
 * that read the user, the credit balance, the review counts, the subscription status and the
 * teacher-package price through the interactor. Each pipeline has the same shape: one placeholder
 * item is mapped on the io scheduler, the map step may store a UI action in a one-slot array, and
 * the subscriber on the ui scheduler runs that action if it was set. Each pipeline is gated by a
 * valve whose initial state is isViewSubscribed(). Purchases go through an in-app helper presenter
 * taken from the view, and productToBuy remembers the pending product so onPurchaseSuccess can
 * either unlock the teacher package or reload the overview. Bus events reach processEvent, and
 * pipeline errors go to view.handleSystemError with a code from ErrorUtils.
 */
package com.valdara.tsm.userProfile.overview;

import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.valdara.tsm.InAppPurchaseHelper.InAppPurchaseHelperContract;
import com.valdara.tsm.base.BasePresenter;
import com.valdara.tsm.data.db.model.Curriculum;
import com.valdara.tsm.data.db.model.Grade;
import com.valdara.tsm.data.db.model.Level;
import com.valdara.tsm.data.db.model.Stage;
import com.valdara.tsm.data.db.model.StageReviewsInfo;
import com.valdara.tsm.data.db.model.User;
import com.valdara.tsm.data.db.model.UserProgress;
import com.valdara.tsm.data.db.model.UserStage;
import com.valdara.tsm.data.network.GsonFactory;
import com.valdara.tsm.data.network.model.AccountBalanceResponse;
import com.valdara.tsm.data.network.model.ListProduct;
import com.valdara.tsm.data.network.model.StageDetails;
import com.valdara.tsm.data.network.model.UserSubscriptionDetailsResponse;
import com.valdara.tsm.utils.AndroidFrameworkUtils;
import com.valdara.tsm.utils.AppConstants;
import com.valdara.tsm.utils.BusEvents;
import com.valdara.tsm.utils.CreditUtil;
import com.valdara.tsm.utils.DateUtils;
import com.valdara.tsm.utils.ErrorUtils;
import com.valdara.tsm.utils.schedulers.BaseSchedulerProvider;

import hu.akarnokd.rxjava2.operators.FlowableTransformers;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Objects;

public class OverviewPresenter extends BasePresenter<OverviewContract.View, OverviewContract.Interactor>
        implements OverviewContract.Presenter {

    private static final String TAG_LOG = OverviewPresenter.class.getSimpleName();
    /**
     * Obtained from the view in the constructor with this presenter passed in. subscribe,
     * unsubscribe and destroy are forwarded to it, and destroy sets it to null.
     */
    private InAppPurchaseHelperContract.Presenter inAppHelperPresenter;
    /**
     * Replaced on each fetchReviewCategories run. The render action reads this field when it runs
     * on the UI thread, so it renders whatever list the field holds at that moment.
     */
    private List<PresentationModel.ReviewInfoCell> reviewInfoCellList;
    /**
     * First product of the ComboStageTeacherCurriculamLineReview list, set by
     * fetchEnableTeacherPrice. While it is null, onClickEnableTeacher does nothing, and purchases
     * and credit events cannot match the teacher product.
     */
    private ListProduct.Response.Product teacherProduct;
    /**
     * Created lazily by getProductListApiResponseComparator and reused after that.
     */
    private Comparator<ListProduct.Response.Product> listApiResponseComparator;
    /**
     * Set in startInAppPurchase just before a purchase starts. onPurchaseSuccess reads it to post
     * the purchased event and to choose between unlocking the teacher and reloading the overview.
     */
    private String productToBuy;


    OverviewPresenter(OverviewContract.View view, OverviewContract.Interactor interactor,
                      BaseSchedulerProvider scheduler) {
        super(view, interactor, scheduler);
        // The view must be able to build the helper already at construction time, because it is
        // asked here before anything else runs.
        inAppHelperPresenter = getView().getInAppPurchaseHelperPresenter(this);
        // Bus events of every type are routed to processEvent, which acts only on
        // CreditPurchaseEvent.
        getBus().register(this, Object.class, this::processEvent);
    }

    @Override
    public void initOverview() {
        // Each fetch subscribes on its own, so their results can reach the view in any order. A
        // failure in one pipeline does not stop the others.
        fetchUserDetails();
        fetchAvailableCredits();
        fetchReviewCategories();
        fetchSubscriptionPackage();
        fetchEnableTeacherPrice();
    }

    @Override
    public void onClickEnableTeacher() {
        // The discounted price is cast to int, so any fractional part is dropped before it is
        // passed to the view.
        if (teacherProduct != null) {
            getView().purchaseTeacherPackage(teacherProduct.getId(),
                    teacherProduct.getDisplayName(), (int) teacherProduct.getDiscountedPrice());
        }
    }

    @Override
    public void onClickSettings() {
        getBus().post(new BusEvents.UserProfileEvents.OpenTab(3));
    }

    @Override
    public void onClickBuyMoreReviews() {
        // Buying more reviews and buying more credit both open tab index 2.
        getBus().post(new BusEvents.UserProfileEvents.OpenTab(2));
    }

    @Override
    public void onClickBuyMoreCredit() {
        getBus().post(new BusEvents.UserProfileEvents.OpenTab(2));
    }

    @Override
    public void onClickRestorePurchase() {
        inAppHelperPresenter.restorePurchase();
    }

    @Override
    public void subscribe() {
        super.subscribe();
        // The helper is null after destroy, so this guard keeps a late lifecycle call from
        // touching it.
        if (inAppHelperPresenter != null) {
            inAppHelperPresenter.subscribe();
        }
    }

    @Override
    public void unsubscribe() {
        super.unsubscribe();
        if (inAppHelperPresenter != null) {
            inAppHelperPresenter.unsubscribe();
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        if (inAppHelperPresenter != null) {
            inAppHelperPresenter.destroy();
            inAppHelperPresenter = null;
        }
    }


    @Override
    public void loadResult(int requestCode, int resultCode, Intent data) {
        super.loadResult(requestCode, resultCode, data);
        // The helper is called after the base class handles the result, so the purchase flow it
        // started can receive the activity result.
        inAppHelperPresenter.loadResult(requestCode, resultCode, data);
    }

    @Override
    public void buyProfileSubscription(String selectedSubscriptionId) {
        buyProduct(selectedSubscriptionId);
    }

    @Override
    public void onPurchaseFailure(int errorCode) {
        // Error code 53 ends the method without showing anything. Every other code is passed to
        // handleSystemError.
        if (errorCode == 53) {
            return;
        }
        getView().handleSystemError(errorCode);
    }

    @Override
    public void onPurchaseSuccess() {
        // The event is posted before any local handling and carries the id stored by
        // startInAppPurchase. If no purchase was started through this presenter, that id is null.
        getBus().post(new BusEvents.MyTeacherEvent.ProductPurchasedEvent(productToBuy));
        // A teacher purchase only updates the stored stage records. Any other product reloads all
        // five overview sections.
        if (teacherProduct != null && teacherProduct.getId().equals(productToBuy)) {
            unlockTeacherPurchase();
        } else {
            initOverview();
        }
    }

    private void fetchUserDetails() {

        // The one-slot array lets the map lambda, which runs on io, hand a UI action to the
        // subscriber. It stays null when nothing should be rendered.
        final Runnable[] authoringActions = {null};

        @SuppressWarnings("unchecked")
        Disposable disposable = Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM)
                .map(ignored -> {
                    final User user = getInteractor().getUser();
                    // requireNonNull throws if the interactor returns no user. The exception ends
                    // in the error callback, which calls handleSystemError.
                    final UserProgress userProgress = Objects.requireNonNull(user).getCurrentUserProgress();
                    final String name = user.getName();
                    final String profileUrl = Objects.requireNonNull(user).getProfileUrl();

                    // Guests (user type 1) get no render at all. For logged-in users, stage or
                    // level stays null when there is no progress, no current stage or no
                    // curriculum, and renderUserDetails receives those nulls.
                    if (isLoggedIn(getInteractor().getUser())) {
                        String stage = null;
                        String level = null;
                        if (userProgress != null) {
                            final UserStage currentStage = userProgress.getCurrentStage();
                            stage = currentStage != null ? currentStage.getStage().getDisplayName() : null;
                            final Curriculum curriculum = userProgress.getCurrentCurriculum();
                            level = curriculum != null ? curriculum.getLevel().getDisplayName() : null;
                        }

                        // Output finalization
                        final String stage_ = stage;
                        final String level_ = level;
                        authoringActions[0] = () -> getView().renderUserDetails(name, profileUrl, stage_, level_);
                    }
                    // The placeholder passes through unchanged; only the side effect in
                    // authoringActions matters downstream.
                    return ignored;
                }).compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
                .subscribeOn(getScheduler().io())
                .observeOn(getScheduler().ui())
                .subscribe(__ -> {
                    // A null slot means the map step chose not to render, so the subscriber does
                    // nothing.
                    if (authoringActions[0] != null) {
                        authoringActions[0].run();
                    }
                }, throwable -> getView().handleSystemError(ErrorUtils.getErrorCode(throwable)));

        // Added to the presenter's composite so it can be disposed together with the other
        // pipelines.
        getCompositeDisposable().add(disposable);
    }

    private void fetchAvailableCredits() {

        final Runnable[] authoringActions = {null};

        @SuppressWarnings("unchecked")
        Disposable disposable = Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM)
                .map(ignored -> {
                    // Guest users have no credits
                    if (getInteractor().getUser().getUserType() == 1) {
                        // Guests return before any credit request, so their credit view is never
                        // rendered.
                        return ignored;
                    }
                    // A response without an account leaves the slot null, and nothing is rendered.
                    final AccountBalanceResponse.Account account = getInteractor().getUserCredit().getAccount();
                    if (account != null) {
                        // The text is formatted on io, so the UI action only has to set it.
                        final String credit = CreditUtil.formatCredit(account.getTsm());

                        final User user = getInteractor().getUser();

                        // Updating User CreditScore if it has been changed
                        if (account.getTsm() != user.getCreditScore()) {
                            // The local user is written back only when the server balance differs
                            // from the stored credit score, so an unchanged balance causes no
                            // database write.
                            user.setCreditScore(account.getTsm());
                            getInteractor().update(user);
                        }

                        // Output finalization
                        authoringActions[0] = () -> getView().renderUserCredit(credit);
                    }
                    return ignored;
                }).compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
                .subscribeOn(getScheduler().io())
                .observeOn(getScheduler().ui())
                .subscribe(__ -> {
                    if (authoringActions[0] != null) {
                        authoringActions[0].run();
                    }
                }, throwable -> getView().handleSystemError(ErrorUtils.getErrorCode(throwable)));

        getCompositeDisposable().add(disposable);
    }

    private void fetchReviewCategories() {

        final Runnable[] authoringActions = {null};

        @SuppressWarnings("unchecked")
        Disposable disposable = Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM)
                .map(ignored -> {
                    // There are two paths. With progress, the counts come from the server or from
                    // a fresh object. Without progress, a fixed Line cell with count 0 is rendered
                    // and no request is made.
                    if (getInteractor().getUser().getCurrentUserProgress() != null) {
                        final UserStage userStage = Objects.requireNonNull(getInteractor().getUser()).getCurrentUserProgress().getCurrentStage();
                        if (userStage == null) {
                            // Without a current stage, nothing is rendered and the stored review
                            // counts are not touched.
                            return ignored;
                        }
                        final Stage stage = userStage.getStage();
                        StageReviewsInfo stageReviewsInfo;
                        // getUserInfoResponse is called only for logged-in users whose stage
                        // exists. Otherwise a fresh StageReviewsInfo is used, and
                        // checkAndUpdateReviews still compares the stored counts against it.
                        if (isLoggedIn(getInteractor().getUser()) && stage != null) {
                            // Stage Details
                            stageReviewsInfo = getStageReviewsInfo(getInteractor().getUserInfoResponse());
                        } else {
                            // Creating an empty object for guest users or a missing stage
                            stageReviewsInfo = new StageReviewsInfo();
                        }

                        // Checking for review update (verified) and updating db if required
                        checkAndUpdateReviews(stageReviewsInfo);

                        // Processing of all the ReviewCategories
                        this.reviewInfoCellList = new ArrayList<>(4);
                        // Only the Line cell (type 1) is built. getReviewInfoCell also sorts the
                        // fetched CurriculamLineReview product list in place by order.
                        this.reviewInfoCellList.add(getReviewInfoCell(
                                1, stageReviewsInfo,
                                getInteractor().getProducts(
                                ListProduct.PurchaseType.CurriculamLineReview).getProducts()));

                        if (!reviewInfoCellList.isEmpty()) {
                            // Output finalization
                            authoringActions[0] = () -> getView().renderReviewPackages(reviewInfoCellList);
                        }
                    } else {
                        /*
                         * No current user progress, so the value is hard coded
                         */
                        this.reviewInfoCellList = new ArrayList<>();
                        // Fallback cell: type 1, name "Line", count 0.
                        this.reviewInfoCellList.add(new PresentationModel.ReviewInfoCell(1, "Line", 0));

                        // Output Finalization
                        authoringActions[0] = () -> getView().renderReviewPackages(reviewInfoCellList);
                    }
                    return ignored;
                }).compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
                .subscribeOn(getScheduler().io())
                .observeOn(getScheduler().ui())
                .subscribe(__ -> {
                    if (authoringActions[0] != null) {
                        authoringActions[0].run();
                    }
                }, throwable -> {
                    // A failure here shows both the system error and a fixed message in the review
                    // section.
                    getView().handleSystemError(ErrorUtils.getErrorCode(throwable));
                    getView().showReviewCategoriesErrorMessage("Review packages couldn't load, please check your internet connection.");
                });

        getCompositeDisposable().add(disposable);
    }


    private void fetchEnableTeacherPrice() {

        final Runnable[] authoringActions = {null};

        // In this pipeline the valve comes after observeOn(ui), while the other pipelines apply it
        // before switching schedulers.
        Disposable disposable = Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM)
                .map(obj -> {

                    final UserProgress userProgress = Objects.requireNonNull(getInteractor().getUser()).getCurrentUserProgress();
                    // With no progress or no current stage, the method returns without a render,
                    // and the teacher view keeps whatever state it had.
                    if (userProgress == null) {
                        return obj;
                    }
                    final UserStage userStage = userProgress.getCurrentStage();
                    if (userStage == null) {
                        return obj;
                    }
                    // When the teacher is already purchased, the product API is skipped, so
                    // teacherProduct is not loaded or refreshed on this run. The view is shown
                    // with buy status true.
                    if (userStage.getIsTeacherPurchased()) {
                        // Teacher already purchased, so don't need to fetch list product api
                        authoringActions[0] = () -> {
                            getView().showTeacherView();
                            getView().toggleBuyTeacherStatus(true);
                        };
                        return obj;
                    }

                    // Teacher not purchased
                    Objects.requireNonNull(getInteractor().getUser()).getCurrentUserProgress().getCurrentStage().getStage().getId();

                    List<ListProduct.Response.Product> products = getInteractor().getProducts(
                            ListProduct.PurchaseType.ComboStageTeacherCurriculamLineReview).getProducts();
                    // An empty list leaves teacherProduct as it was and renders nothing.
                    if (products.isEmpty()) {
                        return obj;
                    }

                    // No sorting is applied here, so the first product in the API order is taken
                    // as the teacher package.
                    teacherProduct = products.get(0);


                    // Authoring
                    authoringActions[0] = () -> {
                        getView().showTeacherView();
                        // The field is read when the UI action runs, and the price is cast to int
                        // before it becomes text; a price of 12.5 is shown as "12".
                        int totalPrice = (int) teacherProduct.getDiscountedPrice();
                        getView().renderTeacherEnablePrice(String.valueOf(totalPrice));
                        getView().toggleBuyTeacherStatus(false);
                    };
                    return obj;
                }).subscribeOn(getScheduler().io())
                .observeOn(getScheduler().ui())
                .compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
                .subscribe(__ -> {
                    if (authoringActions[0] != null) {
                        authoringActions[0].run();
                    }
                }, throwable -> getView().handleSystemError(ErrorUtils.getErrorCode(throwable)));

        getCompositeDisposable().add(disposable);
    }

    @Override
    public void onClickRedeem(final String redeemText) {
        // Nothing happens at all when there is no stored user.
        if (getInteractor().getUser() != null) {
            final Runnable[] authoringActions = {null};
            if (isLoggedIn(getInteractor().getUser())) {
                // A null or empty code is rejected on the calling thread before any request is
                // made.
                if (redeemText == null) {
                    getView().showSystemMessage("Invalid Redeem Code");
                    return;
                }
                if (redeemText.length() < 1) {
                    getView().showSystemMessage("Invalid Redeem Code");
                    return;
                }
                Disposable disposable = Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM)
                        .map(obj -> {
                            // A non-null response counts as success. It starts a separate
                            // fetchAvailableCredits pipeline to re-read the balance, whose render
                            // is independent of the success message queued next. A null response
                            // renders nothing.
                            if (getInteractor().redeemPromoCode(redeemText) != null) {
                                fetchAvailableCredits();
                                authoringActions[0] = () -> getView().renderRedeemSuccess("Redeem Successful!");
                            }
                            return obj;
                        }).compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
                        .subscribeOn(getScheduler().io())
                        .observeOn(getScheduler().ui())
                        .subscribe(__ -> {
                            if (authoringActions[0] != null) {
                                authoringActions[0].run();
                            }
                        }, th -> getView().handleSystemError(ErrorUtils.getErrorCode(th)));
                getCompositeDisposable().add(disposable);
            } else {
                // Guest user
                AndroidFrameworkUtils.MvpAlertDialogBuilder mvpAlertDialogBuilder = getView().getMvpAlertDialogBuilder();
                mvpAlertDialogBuilder.prepare();
                mvpAlertDialogBuilder.setAlertDialogMessage("Please login to redeem promo code");
                mvpAlertDialogBuilder.setAlertDialogPositiveBtn("Cancel", null);
                mvpAlertDialogBuilder.setAlertDialogNegativeBtn("Continue", () -> getView().showLoginUi(false));
                mvpAlertDialogBuilder.setCancelable(false, null);
                mvpAlertDialogBuilder.buildAndShow();
            }
        }
    }

    /**
     * Copies the three counts from the server account into a new object; getVideoReview feeds
     * setVideoReviews. A null account throws, and the error ends in the pipeline's error handler.
     */
    private StageReviewsInfo getStageReviewsInfo(final StageDetails stageDetails) {
        StageReviewsInfo stageReviewsInfo = new StageReviewsInfo();
        final StageDetails.Account account = stageDetails.getAccount();
        stageReviewsInfo.setLineReviews(account.getLineReviews());
        stageReviewsInfo.setCelebrityReviews(account.getCelebrityReviews());
        stageReviewsInfo.setVideoReviews(account.getVideoReview());
        return stageReviewsInfo;
    }

    /**
     * Checks for difference in Reviews, updates if required
     *
     * @param verifiedStageReviewsInfo: StageReviewsInfo of {@link StageDetails}
     */
    private void checkAndUpdateReviews(final StageReviewsInfo verifiedStageReviewsInfo) {
        // The stored counts live on the UserStage as JSON. The server counts replace them field by
        // field.
        final Gson gson = GsonFactory.getGsonInstance();
        final UserStage userStage = Objects.requireNonNull(getInteractor().getUser()).getCurrentUserProgress().getCurrentStage();
        final String verifiedResult = (userStage != null) ? userStage.getStageReviewsInfo() : null;
        boolean verifiedDifference = false;
        // Empty or missing JSON starts from a fresh StageReviewsInfo, so the comparison is made
        // against that object's initial values.
        StageReviewsInfo unverifiedStageReviewsInfo = !TextUtils.isEmpty(verifiedResult) ? gson.fromJson(verifiedResult, StageReviewsInfo.class)
                : new StageReviewsInfo();

        // Update freeLineReviews if required
        final int latestLineReview = verifiedStageReviewsInfo.getLineReviews();
        final int unverifiedLineReview = unverifiedStageReviewsInfo.getLineReviews();
        // Example: stored line count 2 and server count 5 gives a stored value of 5 and sets the
        // flag. Equal values leave both the stored value and the flag unchanged.
        if (latestLineReview != unverifiedLineReview) {
            verifiedDifference = true;
            unverifiedStageReviewsInfo.setLineReviews(latestLineReview);
        }
        // Update videoReview if required
        final int latestVideoReview = verifiedStageReviewsInfo.getVideoReviews();
        final int unverifiedVideoReview = unverifiedStageReviewsInfo.getVideoReviews();
        if (latestVideoReview != unverifiedVideoReview) {
            verifiedDifference = true;
            unverifiedStageReviewsInfo.setVideoReviews(latestVideoReview);
        }
        // Update celebReview if required
        final int latestCelebReview = verifiedStageReviewsInfo.getCelebrityReviews();
        final int unverifiedCelebReview = unverifiedStageReviewsInfo.getCelebrityReviews();
        if (latestCelebReview != unverifiedCelebReview) {
            verifiedDifference = true;
            unverifiedStageReviewsInfo.setCelebrityReviews(latestCelebReview);
        }
        // There is at most one database write, made after all three comparisons, and only when a
        // count differed and a stage exists.
        if (verifiedDifference && userStage != null) {
            userStage.setStageReviewsInfo(gson.toJson(unverifiedStageReviewsInfo, StageReviewsInfo.class));
            getInteractor().update(userStage);
        }
    }

    /**
     * For normal stage, number of reviews under each category is stored in {@link StageReviewsInfo}
     * Whereas all the categories that must be displayed is retrieved from {@link ListProduct.Response}
     * This method takes in the reviews for each category and creates final object to be bound with view
     * Also sorts {@link ListProduct.Response}
     *
     * @param type         : Type of Component (ie) reviewType
     * @param reviewsInfo  : Stage Reviews
     * @param reviewsItems : All reviewCategories (products) that must be displayed
     * @return {@link PresentationModel.ReviewInfoCell}
     */
    private PresentationModel.ReviewInfoCell getReviewInfoCell(int type, StageReviewsInfo reviewsInfo,
                                                               List<ListProduct.Response.Product> reviewsItems) {
        int count;
        String name;
        // Type 1 maps to Line, 2 to Video and 3 to Celebrity. Any other value throws
        // IllegalArgumentException, which ends in the caller's error handler.
        switch (type) {
            case 2:
                count = reviewsInfo.getVideoReviews();
                name = "Video";
                break;
            case 3:
                count = reviewsInfo.getCelebrityReviews();
                name = "Celebrity";
                break;
            case 1:
                count = reviewsInfo.getLineReviews();
                name = "Line";
                break;
            default:
                throw new IllegalArgumentException("Invalid type - " + type);
        }

        PresentationModel.ReviewInfoCell reviewInfoCell = new PresentationModel.ReviewInfoCell(type, name, count);
        // Sorts the passed list in place, ascending by getOrder. The returned cell does not depend
        // on this ordering.
        Collections.sort(reviewsItems, getProductListApiResponseComparator());
        return reviewInfoCell;
    }

    private Comparator<ListProduct.Response.Product> getProductListApiResponseComparator() {
        if (listApiResponseComparator == null) {
            listApiResponseComparator = (currentProduct, nextProduct) ->
                    Integer.compare(currentProduct.getOrder(), nextProduct.getOrder());
        }
        return listApiResponseComparator;
    }


    // User type 1 is a guest user
    private boolean isLoggedIn(final User user) {
        // Returns true for every user type except 1.
        return !(user.getUserType() == 1);
    }

    /**
     * Updating Teacher as purchased completely
     * If record exists, updates, else inserts with default values
     */
    private void unlockTeacherPurchase() {
        // The stage is read through the full progress chain first, so this throws when progress or
        // the current stage is missing.
        final Stage stage = Objects.requireNonNull(getInteractor().getUser()).getCurrentUserProgress().getCurrentStage().getStage();

        UserStage userStage = Objects.requireNonNull(getInteractor().getUser()).getCurrentUserProgress().getCurrentStage();
        if (userStage == null) {
            userStage = new UserStage();
            userStage.setStageId(stage.getId());
        }
        userStage.setIsPurchased(true);
        userStage.setIsTeacherPurchased(true);
        userStage.setUserType(3);
        // upsert writes the record whether or not it already exists.
        getInteractor().upsert(userStage);

        // Grades are walked in order, and the walk stops at the first grade without a user grade.
        // The labelled break leaves both loops at the first level without a curriculum. Curricula
        // with getHasAdvanced are skipped, and the others are passed to update without being
        // changed here.
        parentLoop:
        for (final Grade grade : stage.getGrades()) {
            if (grade.getUserGrade() == null) {
                break;
            }
            for (final Level level : grade.getLevels()) {
                final Curriculum currentCurriculum = level.getCurriculum();
                if (currentCurriculum == null) {
                    break parentLoop;
                }
                if (currentCurriculum.getHasAdvanced()) {
                    continue;
                }
                getInteractor().update(currentCurriculum);
            }
        }


    }

    private void processEvent(Object event) {

        final Runnable[] authoringActions = {null};

        @SuppressWarnings("unchecked")
        Disposable disposable = Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM)
                .map(ignored -> {
                    // Runs on io. Only a successful CreditPurchaseEvent whose product id equals
                    // the loaded teacherProduct unlocks the teacher. It then restarts the price
                    // fetch, which takes the already-purchased path and shows the teacher view.
                    // Every other event passes through with no effect.
                    if (event instanceof BusEvents.MyTeacherEvent.CreditPurchaseEvent) {

                        BusEvents.MyTeacherEvent.CreditPurchaseEvent creditPurchaseEvent = (BusEvents.MyTeacherEvent.CreditPurchaseEvent) event;
                        if (creditPurchaseEvent.isPurchaseSuccessful() && teacherProduct != null &&
                                creditPurchaseEvent.getProductId().equals(teacherProduct.getId())) {
                            unlockTeacherPurchase();
                            fetchEnableTeacherPrice();
                        }
                    }
                    return ignored;
                }).compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
                .observeOn(getScheduler().ui())
                .subscribeOn(getScheduler().io())
                .subscribe(__ -> {
                    if (authoringActions[0] != null) {
                        authoringActions[0].run();
                    }
                }, throwable -> getView().handleSystemError(ErrorUtils.getErrorCode(throwable)));

        getCompositeDisposable().add(disposable);
    }

    private void buyProduct(String productId) {
        // Guests get the login UI instead of a purchase. If no user is stored, requireNonNull
        // throws on the calling thread.
        if (!isLoggedIn(Objects.requireNonNull(getInteractor().getUser()))) {
            getView().showLoginUi(false);
            return;
        }
        startInAppPurchase(productId);
    }

    private void startInAppPurchase(final String productId) {
        // The id is stored before the purchase starts so onPurchaseSuccess can match it. The
        // helper is subscribed again before each purchase.
        this.productToBuy = productId;
        inAppHelperPresenter.subscribe();
        inAppHelperPresenter.purchase(productToBuy);
    }

    private void fetchSubscriptionPackage() {
        final Runnable[] authoringActions = {null};

        @SuppressWarnings("unchecked")
        Disposable disposable = Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM)
                .map(ignored -> {

                    final User user = getInteractor().getUser();
                    // Logged-in users first fetch their subscription details. Guests skip straight
                    // to the product list.
                    if (Objects.requireNonNull(user).getUserType() != 1) {
                        // Fetch subscription details
                        UserSubscriptionDetailsResponse.Subscription subscription =
                                getInteractor().getUserSubscriptionDetail().getSubscription();

                        // Update user with latest subscription details
                        user.setIsSubscribed(subscription.isSubscribed());
                        // The validity string is parsed here for the stored expiry in epoch
                        // milliseconds, and parsed again below for display.
                        user.setSubscriptionExpiry(DateUtils.parseRFC3339Date(subscription.getValidity()).getTime());
                        Date date = DateUtils.parseRFC3339Date(subscription.getValidity());
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(date);

                        // Calendar months are zero-based, so +1 turns March (index 2) into 3.
                        // Parts are not zero-padded, and Calendar.getInstance uses the default
                        // time zone.
                        String availabilityDate = String.format("%d/%d/%d", calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.YEAR));
                        // The user is saved with the new subscription fields whether or not the
                        // subscription is active.
                        getInteractor().update(user);

                        //If Subscription active, update UI accordingly
                        if (user.isSubscriptionActive()) {
                            authoringActions[0] = () -> {
                                getView().showSubscribedUI(true);
                                getView().showSubscriptionExpiry(String.format("Your subscription ends on %s, remember to keep your subscription auto-renewal ON for uninterrupted access to premium features."
                                        , availabilityDate));
                            };

                            // An active subscription returns here, so the package list is neither
                            // fetched nor shown.
                            return ignored;
                        }
                    }
                    // Either guest user or subscription not active
                    // Fetch from ListProduct API
                    List<ListProduct.Response.Product> products = getInteractor().getProducts(
                            ListProduct.PurchaseType.ComboSubscription).getProducts();

                    // Product mapping
                    List<PresentationModel.SubscriptionPackageCell> subscriptionPackageCells = new ArrayList<>();
                    for (ListProduct.Response.Product product : products) {
                        // The price is cast to int before it becomes text, so any fractional part
                        // is dropped.
                        subscriptionPackageCells.add(new PresentationModel.SubscriptionPackageCell(product.getId(), product.getName(),
                                String.valueOf((int) product.getDiscountedPrice()), product.getFreeTrialDesc()));
                    }

                    // Output Finalization
                    authoringActions[0] = () -> {
                        getView().showSubscribedUI(false);
                        getView().showSubscriptionPackage(subscriptionPackageCells);
                    };
                    return ignored;
                }).compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
                .subscribeOn(getScheduler().io())
                .observeOn(getScheduler().ui())
                .subscribe(__ -> {
                    if (authoringActions[0] != null) {
                        authoringActions[0].run();
                    }
                }, throwable -> getView().handleSystemError(ErrorUtils.getErrorCode(throwable)));

        getCompositeDisposable().add(disposable);
    }

}
