/*
 * Drives the subscription purchase screen. It loads the product list and the teacher avatar off
 * the UI thread, then hands purchases and restores to an in-app purchase helper, which reports
 * back through onPurchaseSuccess and onPurchaseFailure. Users of type 1 are first sent to login.
 * The pending request is held in didInitiateLogin, isRestoreInProgress and subscriptionToBuy, and
 * a login event from the bus replays it. After a successful purchase or restore, the subscription
 * status is read from the interactor and saved on the user, and lifecycle calls are forwarded to
 * the helper after the base presenter handles them.
 */
package com.valdara.tsm.purchaseSubscription;

import com.valdara.tsm.InAppPurchaseHelper.InAppPurchaseHelperContract;
import com.valdara.tsm.data.db.model.Level;
import com.valdara.tsm.data.db.model.User;
import com.valdara.tsm.data.db.model.UserConfig;
import com.valdara.tsm.data.db.model.UserProgress;
import com.valdara.tsm.data.db.model.UserStage;
import com.valdara.tsm.data.network.model.ListProduct;
import com.valdara.tsm.data.network.model.UserSubscriptionDetailsResponse;
import com.valdara.tsm.navigationDrawer.BaseMvpNavigationDrawerPresenter;
import com.valdara.tsm.utils.AppConstants;
import com.valdara.tsm.utils.BusEvents;
import com.valdara.tsm.utils.DateUtils;
import com.valdara.tsm.utils.ErrorUtils;
import com.valdara.tsm.utils.schedulers.BaseSchedulerProvider;

import hu.akarnokd.rxjava2.operators.FlowableTransformers;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class PurchaseSubscriptionPresenter extends
        BaseMvpNavigationDrawerPresenter<PurchaseSubscriptionContract.View, PurchaseSubscriptionContract.Interactor>
        implements PurchaseSubscriptionContract.Presenter, InAppPurchaseHelperContract.InAppPurchaseHelperListener {

    private static final String TAG_LOG = PurchaseSubscriptionPresenter.class.getSimpleName();
    /**
     * Obtained from the view with this presenter as its listener; it makes the actual purchase and
     * restore calls and reports the result back here.
     */
    private final InAppPurchaseHelperContract.Presenter inAppHelperPresenter;
    /**
     * Set only when this presenter opened the login screen, so processEvent ignores login events
     * it did not ask for; cleared on the first matching event.
     */
    private boolean didInitiateLogin;
    /**
     * Product id remembered across the login step so purchaseSubscription can be replayed once
     * login finishes.
     */
    private String subscriptionToBuy;
    /**
     * True from a restore click until success or failure; it decides both which action is replayed
     * after login and which feedback onPurchaseSuccess gives.
     */
    private boolean isRestoreInProgress;
    /**
     * Cached once a non-null config is read; while the interactor returns null it is looked up
     * again on each call.
     */
    private UserConfig notificationConfig;
    private String teacherProfileUrl;

    PurchaseSubscriptionPresenter(PurchaseSubscriptionContract.View view,
                                  PurchaseSubscriptionContract.Interactor interactor,
                                  BaseSchedulerProvider schedulerProvider) {
        super(view, interactor, schedulerProvider);
        inAppHelperPresenter = getView().getInAppPurchaseHelperPresenter(this);
        // Registers for every event type, so processEvent sees all bus traffic and must filter it
        // itself.
        getBus().register(this, Object.class, this::processEvent);
        // Runs asynchronously; the title appears later, and only if the user's current curriculum
        // has a level.
        setAppBarTitle();
    }

    @Override
    public void loadSubscriptionPackages() {
        // Single-slot array lets the io-thread map build a UI action that the subscriber runs
        // later on the UI thread; a plain local could not be reassigned inside the lambda.
        final Runnable[] r = {null};
        Flowable<Object> flowable = Flowable
                .just(AppConstants.EMPTY_FLOWABLE_ITEM)
                .map(o -> {

                    UserProgress userProgressModel =
                            Objects.requireNonNull(getInteractor().getUser()).getCurrentUserProgress();

                    if (userProgressModel != null) {
                        UserStage userStage = userProgressModel.getCurrentStage();
                        if (userStage != null) {
                            // Only the first teacher of the current stage is shown; without a user
                            // progress or stage the URL keeps its previous value, initially null.
                            teacherProfileUrl = userStage.getStage().getTeachers().get(0).getProfileImageUrl();
                        }
                    }

                    ListProduct.PurchaseType purchaseType = ListProduct.PurchaseType.ComboSubscription;
                    ListProduct.Response listProductResponse = getInteractor().loadSubscriptionPackages(purchaseType);

                    List<ListProduct.Response.Product> products = listProductResponse.getProducts();
                    // Sorts ascending by getOrder(): products with order 3, 1, 2 come out as 1, 2,
                    // 3.
                    Collections.sort(products, (product1, product2) -> product1.getOrder() - product2.getOrder());

                    List<PurchaseSubscriptionContract.SubscriptionViewModel> viewModels = new ArrayList<>();
                    for (ListProduct.Response.Product product : products) {
                        // The cast truncates, so a price of 499.99 is shown as "499".
                        String originalPrice = String.valueOf((int)product.getOriginalPrice());
                        String discountedPrice = String.valueOf((int)product.getDiscountedPrice());
                        viewModels.add(new PurchaseSubscriptionContract.SubscriptionViewModel(product.getDisplayName(), product.getDescription(), discountedPrice, product.getId(), originalPrice, product.getFreeTrialDesc()));
                    }

                    // Read here on the io thread because it may query the interactor; the UI
                    // action only uses the captured result.
                    final boolean canPlayNotificationSound = canPlayNotificationSound();
                    r[0] = () -> {
                        getView().onLoadSubscriptionPackages(viewModels);
                        getView().showTeacher(teacherProfileUrl, canPlayNotificationSound);
                    };

                    return o;
                })

                .compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
                .subscribeOn(getScheduler().io())
                .observeOn(getScheduler().ui());

        getCompositeDisposable().add(flowable.subscribe(o -> {
            getView().hideProgressBar();
            if (r[0] != null) {
                r[0].run();
            }
        }, e -> {
            getView().hideProgressBar();
            getView().handleSystemError(ErrorUtils.getErrorCode(e));
        }));

    }


    @Override
    public void onClickRestorePurchase() {
        // Set before the user-type check so that, if login is needed, processEvent replays a
        // restore rather than a purchase.
        isRestoreInProgress = true;
        // user type 1 has to log in before purchasing
        if (Objects.requireNonNull(getInteractor().getUser()).getUserType() == 1) {
            didInitiateLogin = true;
            getView().showLoginUi(false);
        } else {
            inAppHelperPresenter.restorePurchase();
        }
    }

    @Override
    public void onClickCancel() {
        getView().showPreviousUi();
    }

    @Override
    public void purchaseSubscription(String subscriptionId) {
        // Clearing the flag here makes a later login event replay this purchase, not an earlier
        // restore.
        isRestoreInProgress = false;
        subscriptionToBuy = subscriptionId;
        // user type 1 has to log in before purchasing
        if (Objects.requireNonNull(getInteractor().getUser()).getUserType() == 1) {
            didInitiateLogin = true;
            getView().showLoginUi(false);
        } else {
            inAppHelperPresenter.purchase(subscriptionId);
        }
    }

    @Override
    public void onPurchaseFailure(int errorCode) {
        // Reset on every failure, including the unreported code, so a later success is treated as
        // a purchase.
        isRestoreInProgress = false;
        // error code 53 is not reported to the user
        if (errorCode == 53){
            return;
        }
        getView().handleSystemError(errorCode);
    }

    @Override
    public void onPurchaseSuccess() {
        // Started first and runs in the background; the navigation or message below does not wait
        // for it.
        fetchSubscriptionDetails();
        if (!isRestoreInProgress){
            getView().showPreviousUi();
        } else {
            getView().showSystemMessage("Subscription restored successfully");
            isRestoreInProgress = false;
        }
    }

    @Override
    public void subscribe() {
        super.subscribe();
        inAppHelperPresenter.subscribe();
    }

    @Override
    public void unsubscribe() {
        super.unsubscribe();
        inAppHelperPresenter.unsubscribe();
    }

    @Override
    public void destroy() {
        super.destroy();
        inAppHelperPresenter.destroy();
    }

    /**
     * Called from the constructor. The user is read on the io thread, and the title is applied on
     * the UI thread through a one-slot runnable; nothing is shown when the user or level is null.
     */
    private void setAppBarTitle() {
        final Runnable[] r = {null};
        Flowable<Object> flowable = Flowable
                .just(AppConstants.EMPTY_FLOWABLE_ITEM)
                .map(o -> {
                    User user = getInteractor().getUser();
                    if (user != null) {
                        Level level = user.getCurrentUserProgress().getCurrentCurriculum().getLevel();
                        if (level != null) {
                            String levelName = level.getDisplayName();
                            r[0] = () -> getView().setAppBarTitle(levelName);
                        }
                    }
                    return o;
                }).compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
                .subscribeOn(getScheduler().io())
                .observeOn(getScheduler().ui());

        getCompositeDisposable().add(flowable.subscribe(o -> {
            if (r[0] != null) {
                r[0].run();
            }
        }, e -> {
            getView().handleSystemError(ErrorUtils.getErrorCode(e));
        }));
    }

    private void fetchSubscriptionDetails() {
        // Read on the calling thread so the same User object is changed and saved inside the
        // io-thread map.
        User user = Objects.requireNonNull(getInteractor().getUser());
        Flowable<Object> flowable = Flowable
                .just(AppConstants.EMPTY_FLOWABLE_ITEM)
                .map(o -> {
                    UserSubscriptionDetailsResponse.Subscription subscription = getInteractor().getUserSubscriptionDetailsResponse().getSubscription();
                    user.setIsSubscribed(subscription.isSubscribed());
                    // The RFC 3339 validity string is stored as the millisecond value returned by
                    // getTime().
                    user.setSubscriptionExpiry(DateUtils.parseRFC3339Date(subscription.getValidity()).getTime());
                    getInteractor().update(user);
                    return o;
                })
                .subscribeOn(getScheduler().io());

        // Both handlers are empty, so neither the result nor an error reaches the view; there is
        // no observeOn because nothing here touches the UI.
        getCompositeDisposable().add(flowable.subscribe(o -> {

        }, e -> {

        }));
    }

    /**
     * Runs for every bus event; only a LoginEvent that arrives while didInitiateLogin is set does
     * anything.
     */
    private void processEvent(Object event){
        final Runnable[] r = {null};
        Flowable<Object> flowable = Flowable
                .just(AppConstants.EMPTY_FLOWABLE_ITEM)
                .map(o -> {
                    if (didInitiateLogin && event instanceof BusEvents.LoginEvent) {
                        didInitiateLogin = false;
                        BusEvents.LoginEvent loginEvent = (BusEvents.LoginEvent) event;
                        // The pending action is replayed only when the event marks a new user;
                        // otherwise the flag is still cleared and nothing resumes.
                        if (loginEvent.isNewUser()){
                            r[0] = () -> {
                                if (isRestoreInProgress){
                                    // Re-entering the click handlers repeats the user-type check
                                    // with the refreshed user before calling the helper.
                                    onClickRestorePurchase();
                                } else {
                                    purchaseSubscription(subscriptionToBuy);
                                }
                            };
                        }
                    }
                    return o;
                })
                .subscribeOn(getScheduler().io())
                .observeOn(getScheduler().ui())
                .compose(FlowableTransformers.valve(getValve(), isViewSubscribed()));

        getCompositeDisposable().add(flowable.subscribe(o -> {
            if (r[0] != null){
                r[0].run();
            }
        }));
    }

    /**
     * Defaults to true when no "notification_sound_on" config exists; otherwise sound is on only
     * for a value that Boolean.parseBoolean reads as true, such as "true" or "TRUE".
     */
    private boolean canPlayNotificationSound() {
        if (notificationConfig == null) {
            notificationConfig = getInteractor().getUserConfig("notification_sound_on");
        }
        return notificationConfig == null
                || Boolean.parseBoolean(notificationConfig.getValue());
    }
}
