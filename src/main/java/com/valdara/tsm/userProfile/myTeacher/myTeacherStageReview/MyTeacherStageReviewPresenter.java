/*
 * Drives the teacher stage-review screen: it loads the remaining review counts with their review
 * packages, the credit packs and the user's credit balance, and it starts credit or in-app
 * purchases. Each load runs its interactor calls inside a Flowable map on the io scheduler and
 * keeps any view update in a one-slot Runnable array. That update runs on the ui scheduler once
 * the valve lets the item through. The buy methods record a purchaseType, which the bus handler
 * processEvent reads when a credit purchase event arrives to decide what to refresh. Lifecycle
 * calls are forwarded to the in-app purchase helper presenter obtained from the view.
 */
package com.valdara.tsm.userProfile.myTeacher.myTeacherStageReview;

import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.valdara.tsm.InAppPurchaseHelper.InAppPurchaseHelperContract;
import com.valdara.tsm.base.BasePresenter;
import com.valdara.tsm.data.db.model.StageReviewsInfo;
import com.valdara.tsm.data.db.model.User;
import com.valdara.tsm.data.db.model.UserStage;
import com.valdara.tsm.data.network.GsonFactory;
import com.valdara.tsm.data.network.model.ListProduct;
import com.valdara.tsm.data.network.model.StageDetails;
import com.valdara.tsm.purchaseCredit.CreditPurchaseableProduct;
import com.valdara.tsm.utils.AppConstants;
import com.valdara.tsm.utils.BusEvents;
import com.valdara.tsm.utils.CreditUtil;
import com.valdara.tsm.utils.ErrorUtils;
import com.valdara.tsm.utils.schedulers.BaseSchedulerProvider;

import hu.akarnokd.rxjava2.operators.FlowableTransformers;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

public class MyTeacherStageReviewPresenter
    extends BasePresenter<MyTeacherStageReviewContract.View, MyTeacherStageReviewContract.Interactor>
    implements MyTeacherStageReviewContract.Presenter {


    private static final String TAG_LOG = "MyTeachStageRevPrsnter";
    /**
     * Set when a teacher purchase succeeds; the next FeaturedUnlockEvent clears it and may close
     * the screen, and that event does nothing while the flag is false.
     */
    private boolean didShowFeaturesUnlocked;
    private InAppPurchaseHelperContract.Presenter inAppHelperPresenter;
    /**
     * Cached first product of the teacher combo package; buyTeacher fetches it when this is still
     * null.
     */
    private ListProduct.Response.Product teacherProduct;
    private List<PresentationModel.ReviewInfoCell> reviewInfoCells;
    /**
     * Product id last passed to startInAppPurchase, posted with the purchased event in
     * onPurchaseSuccess; it stays null until buyProduct has reached startInAppPurchase once.
     */
    private String productToBuy;
    /**
     * Records which buy path ran last; read by processEvent when a credit purchase event reports
     * success.
     */
    private int purchaseType;
    private Comparator<ListProduct.Response.Product> listApiResponseComparator;

    MyTeacherStageReviewPresenter(
            MyTeacherStageReviewContract.View view,
            MyTeacherStageReviewContract.Interactor interactor,
            BaseSchedulerProvider scheduler) {
        super(view, interactor, scheduler);
        // The helper is given this presenter as its callback, so purchase results come back
        // through onPurchaseSuccess and onPurchaseFailure.
        inAppHelperPresenter = getView().getInAppPurchaseHelperPresenter(this);
        // Every object posted on the bus reaches processEvent, which ignores types it does not
        // handle.
        getBus().register(this, Object.class, o->processEvent(o));
    }

    @Override
    public void subscribe() {
        super.subscribe();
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
            // Cleared after destroy, so the null checks in subscribe and unsubscribe skip the
            // helper from then on.
            inAppHelperPresenter = null;
        }
    }

    @Override
    public void loadResult(int requestCode, int resultCode, Intent data) {
        super.loadResult(requestCode, resultCode, data);
        inAppHelperPresenter.loadResult(requestCode, resultCode, data);
    }

    @Override
    public void loadStage() {
        // The map only starts three separate chains and returns at once, so the title is shown
        // without waiting for any of the three loads to finish.
        Disposable disposable = Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM)
            .map(o->{
                fetchAndPrepareReviewInfoCell();
                fetchUserCredit();
                fetchCreditPackageList();
                return o;
            })
            .subscribeOn(getScheduler().io())
            .observeOn(getScheduler().ui())
            .compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
            .subscribe(o->{
                getView().showTeacherTitle("TA Teacher");
            });
        getCompositeDisposable().add(disposable);
    }

    @Override
    public void buyTeacher() {
        // Set before the login check, so it changes even when the user is sent to the login
        // screen.
        purchaseType = 1;
        User user = Objects.requireNonNull(getInteractor().getUser());
        boolean isUserLoggedIn = isLoggedIn(user);
        if (!isUserLoggedIn) {
            getView().showLoginUi(false);
            return;
        }
        // With no cached product, this call only loads the package and shows the teacher buy UI;
        // the user has to trigger buyTeacher again to start the purchase.
        if (teacherProduct == null) {
            fetchTeacherPackage();
            return;
        }
        ListProduct.Response.Product product = teacherProduct;
        // The discounted price is narrowed to int to serve as the credit cost.
        CreditPurchaseableProduct creditProduct = new CreditPurchaseableProduct(product.getId(), product.getName(), (int)product.getDiscountedPrice());
        getView().initPurchase(creditProduct);
    }

    @Override
    public void onPurchaseFailure(int errorCode) {
        // error code 53 is ignored silently
        if(errorCode == 53) {
            return;
        }
        getView().handleSystemError(errorCode);
    }

    @Override
    public void onPurchaseSuccess() {
        getBus().post(new BusEvents.MyTeacherEvent.ProductPurchasedEvent(productToBuy));
        // When the screen stays open, loadStage reloads the counts, credit and credit packs to
        // reflect the purchase.
        if (getView().isCloseOnPurchase()) {
            getView().exitScreen();
        } else {
            loadStage();
        }
    }

    @Override
    public void buyProduct(String productToBuy) {
        User user = Objects.requireNonNull(getInteractor().getUser());
        boolean isUserLoggedIn = isLoggedIn(user);
        if (!isUserLoggedIn) {
            getView().showLoginUi(false);
            return;
        }
        // Goes through the in-app helper rather than view.initPurchase, and leaves purchaseType
        // unchanged.
        startInAppPurchase(productToBuy);
    }

    @Override
    public void buyReviewProduct(CreditPurchaseableProduct product) {
        purchaseType = 2;
        User user = Objects.requireNonNull(getInteractor().getUser());
        boolean isUserLoggedIn = isLoggedIn(user);
        if (!isUserLoggedIn) {
            getView().showLoginUi(false);
            return;
        }
        // The view receives the product as given; no lookup or price check happens here.
        getView().initPurchase(product);
    }

    @Override
    public void buyCredit(String productToBuy) {
        purchaseType = 3;
        buyProduct(productToBuy);
    }

    @Override
    public void buyProfileSubscription(String productToBuy) {
        // Leaves purchaseType at whatever the last buy path set.
        buyProduct(productToBuy);
    }

    private void fetchTeacherPackage() {
        // A one-element array lets the io-thread lambda hand the UI work to the subscriber, since
        // a captured local must be effectively final.
        final Runnable[] runnable = {null};
        Disposable disposable = Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM)
            .map(o->{
                List<ListProduct.Response.Product> products = getInteractor().getProducts(ListProduct.PurchaseType.ComboStageTeacherCurriculamLineReview).getProducts();
                // With no products the cache stays null and nothing is shown, so the next
                // buyTeacher tries the fetch again.
                if(products.isEmpty()) {
                    return o;
                }
                // Only the first product is used; it is written on the io thread and read later on
                // the ui thread.
                teacherProduct = products.get(0);
                runnable[0] = () -> {
                    int coins = (int)teacherProduct.getDiscountedPrice();
                    getView().setTeacherEnableMessage(String.valueOf(coins));
                    getView().setTeacherDescription(teacherProduct.getDescription());
                    getView().showTeacherBuy(true);
                    getView().showTeacherDescription(true);
                };
                return o;
            })
            .subscribeOn(getScheduler().io())
            .observeOn(getScheduler().ui())
            .compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
            .subscribe(o-> {
                if(runnable[0] != null) {
                    runnable[0].run();
                }
            },e-> {
                getView().handleSystemError(ErrorUtils.getErrorCode(e));
            });
        getCompositeDisposable().add(disposable);
    }

    private void fetchCreditPackageList() {
        final Runnable[] runnable = {null};

        Disposable disposable = Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM)
            .map(o->{
                // One cell is built per credit product, and an empty list still reaches
                // showCreditPack.
                List<ListProduct.Response.Product> products = getInteractor().getProducts(ListProduct.PurchaseType.Credit).getProducts();
                List<PresentationModel.CreditPackCell> cells = new ArrayList<>();
                for(ListProduct.Response.Product product : products) {
                    List<ListProduct.Response.Product.UnlockInfo> unlockInfos = product.getUnlockInfos();
                    String credit = null;
                    String price = String.valueOf(product.getDiscountedPrice());
                    // Credit comes from the unlock info whose purchase type is Credit; if several
                    // match the last wins, and with none the cell's credit total stays null.
                    for(ListProduct.Response.Product.UnlockInfo unlockInfo : unlockInfos) {
                        if(unlockInfo.getPurchaseType().equals(ListProduct.PurchaseType.Credit)) {
                            credit = String.valueOf(unlockInfo.getCredit());
                        }
                    }
                    PresentationModel.CreditPackCell cell = new PresentationModel.CreditPackCell(product.getId(), credit, price);
                    cells.add(cell);
                }
                runnable[0] = ()->{
                    getView().showCreditPack(cells);
                };
                return o;
            })
            .subscribeOn(getScheduler().io())
            .observeOn(getScheduler().ui())
            .compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
            .subscribe(o-> {
                if(runnable[0] != null) {
                    runnable[0].run();
                }
            },e-> {
                getView().handleSystemError(ErrorUtils.getErrorCode(e));
            });


        getCompositeDisposable().add(disposable);
    }

    private void processEvent(Object o) {
        final Runnable[] runnable = {null};
        Disposable disposable = Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM)
            .map(event->{
                // Only a new user's login triggers a reload; loadStage is called from the io
                // thread but only sets up its own chain.
                if(o instanceof BusEvents.LoginEvent) {
                    BusEvents.LoginEvent loginEvent = (BusEvents.LoginEvent) o;
                    if(loginEvent.isNewUser()) {
                        loadStage();
                    }
                } else if (o instanceof BusEvents.IntermediateScreensEvents.FeaturedUnlockEvent){
                    if(didShowFeaturesUnlocked) {
                        didShowFeaturesUnlocked = false;
                        if(getView().isCloseOnPurchase()) {
                            runnable[0] = ()->{
                                getView().exitScreen();
                            };
                        }
                    }
                }else if(o instanceof BusEvents.MyTeacherEvent.CreditPurchaseEvent) {
                    if(((BusEvents.MyTeacherEvent.CreditPurchaseEvent) o).isPurchaseSuccessful()) {
                        // 1 = teacher purchase, 2 = review purchase, 3 = credit purchase
                        switch (purchaseType) {
                            case 1:
                                didShowFeaturesUnlocked = true;
                                // The stage id is read here on the io thread so the runnable only
                                // touches the view.
                                String stageId = Objects.requireNonNull(getInteractor().getUser()).getCurrentUserProgress().getCurrentStage().getStageId();
                                runnable[0] = () -> getView().showFeaturesUnlocked(stageId);
                                break;
                            case 2:
                                fetchAndPrepareReviewInfoCell();
                                break;
                            case 3:
                                fetchUserCredit();
                                break;
                        }
                    }
                }else if (o instanceof BusEvents.DBEvents.UserModified) {
                    // The credit score is read off the ui thread and applied to the view in the
                    // runnable.
                    Long creditScore = Objects.requireNonNull(getInteractor().getUser()).getCreditScore();
                    runnable[0] = ()->{
                        updateUserCredit(creditScore);
                    };
                }
                return event;
            })
            .subscribeOn(getScheduler().io())
            .observeOn(getScheduler().ui())
            .compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
            .subscribe(loginEvent-> {
                if(runnable[0] != null) {
                    runnable[0].run();
                }
            });
        getCompositeDisposable().add(disposable);
    }
    private void startInAppPurchase(String productToBuy) {
        this.productToBuy = productToBuy;
        // The helper is subscribed again before each purchase, whether or not subscribe already
        // ran.
        inAppHelperPresenter.subscribe();
        inAppHelperPresenter.purchase(productToBuy);
    }

    private void fetchAndPrepareReviewInfoCell() {
        final Runnable[] runnable = {null};
        Disposable disposable = Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM)
            .map(o-> {
                StageReviewsInfo stageReviewsInfo;
                // A user who is not logged in gets an empty StageReviewsInfo instead of a server
                // call.
                boolean isUserLoggedIn = isLoggedIn(Objects.requireNonNull(getInteractor().getUser()));
                if (isUserLoggedIn) {
                    StageDetails stageDetails = getInteractor().getUserInfoResponse();
                    stageReviewsInfo = getStageReviewsInfo(stageDetails);
                } else {
                    stageReviewsInfo = new StageReviewsInfo();
                }
                // Runs before the cell is built, so the stage record saved in storage matches the
                // counts shown.
                checkAndUpdateReviews(stageReviewsInfo);
                int size = 4;
                // The list is replaced on every call, and only a line-review cell (type 1) is
                // added.
                reviewInfoCells = new ArrayList<>(size);
                ListProduct.Response products = getInteractor().getProducts(ListProduct.PurchaseType.CurriculamLineReview);
                PresentationModel.ReviewInfoCell cell = getReviewInfoCell(1,
                        stageReviewsInfo,
                        products.getProducts());

                reviewInfoCells.add(cell);
                if (!reviewInfoCells.isEmpty()) {
                    runnable[0] = ()->{
                        getView().showReviewInfoCells(reviewInfoCells);
                    };
                }
                return o;
            }).subscribeOn(getScheduler().io())
            .observeOn(getScheduler().ui())
            .compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
            .subscribe(o-> {
                if(runnable[0] != null) {
                    runnable[0].run();
                }
            },e-> {
                getView().handleSystemError(ErrorUtils.getErrorCode(e));
            });
        getCompositeDisposable().add(disposable);
    }

    // user type 1 means the user is not logged in
    private boolean isLoggedIn(User user) {
        return user.getUserType() != 1;
    }

    /**
     * Copies the line, celebrity and video counts from the account section of the stage details
     * into a new holder.
     */
    private StageReviewsInfo getStageReviewsInfo(StageDetails stageDetails) {
        StageReviewsInfo stageReviewsInfo = new StageReviewsInfo();
        StageDetails.Account account = stageDetails.getAccount();
        int integer = account.getLineReviews();
        stageReviewsInfo.setLineReviews(integer);
        integer = account.getCelebrityReviews();
        stageReviewsInfo.setCelebrityReviews(integer);
        integer = account.getVideoReview();
        stageReviewsInfo.setVideoReviews(integer);
        return stageReviewsInfo;
    }

    /**
     * Compares the server counts with the JSON saved on the current stage and saves only when the
     * line-review count differs; for example, saved 2 and server 5 writes 5 and calls update. The
     * other counts are not compared. With no current stage nothing is saved.
     */
    private void checkAndUpdateReviews(StageReviewsInfo stageReviewsInfo) {
        Gson gson = GsonFactory.getGsonInstance();
        UserStage currentStage = Objects.requireNonNull(getInteractor().getUser()).getCurrentUserProgress().getCurrentStage();
        String reviewsInfo = null;
        if(currentStage != null) {
            reviewsInfo = currentStage.getStageReviewsInfo();
        }
        StageReviewsInfo savedStageReviewsInfo;
        if (!TextUtils.isEmpty(reviewsInfo)) {
            // A missing or empty saved string gives a default holder, so any nonzero server count
            // then counts as a change.
            savedStageReviewsInfo = gson.fromJson(reviewsInfo, StageReviewsInfo.class);
        } else {
            savedStageReviewsInfo = new StageReviewsInfo();
        }
        int tempLineReviews = stageReviewsInfo.getLineReviews();
        boolean needToSave = false;
        if (tempLineReviews != savedStageReviewsInfo.getLineReviews()) {
            needToSave = true;
            savedStageReviewsInfo.setLineReviews(tempLineReviews);
        }
        if (needToSave && currentStage != null) {
            currentStage.setStageReviewsInfo(gson.toJson(savedStageReviewsInfo, StageReviewsInfo.class));
            getInteractor().update(currentStage);
        }
    }

    private PresentationModel.ReviewInfoCell getReviewInfoCell(int reviewsType, StageReviewsInfo reviewsInfo, List<ListProduct.Response.Product> products) {
        String title;
        int remaining;
        // 1 = line, 2 = video, 3 = celebrity reviews
        switch (reviewsType) {
            case 1:
                title = "Line";
                remaining = reviewsInfo.getLineReviews();
                break;
            case 2:
                title = "Video";
                remaining = reviewsInfo.getVideoReviews();
                break;
            case 3:
                title = "Celebrity";
                remaining = reviewsInfo.getCelebrityReviews();
                break;
            default:
                throw new IllegalArgumentException("Invalid type - " + reviewsType);
        }
        PresentationModel.ReviewInfoCell cell = new PresentationModel.ReviewInfoCell(reviewsType, title, remaining);
        // Sorts the caller's list in place by ascending order value; for example, orders 3, 1, 2
        // become 1, 2, 3, and that is the order the package cells are shown in.
        Collections.sort(products, getProductListApiResponseComparator());
        final int packageCount = products.size();
        List<PresentationModel.ReviewPackageCell> reviewPackageCells = new ArrayList<>(packageCount);
        for (int i = 0; i < packageCount; i++) {
            ListProduct.Response.Product p = products.get(i);
            // Each package cell keeps a reference to its parent cell, and the price is the
            // discounted price turned into a string.
            PresentationModel.ReviewPackageCell rpc = new PresentationModel.ReviewPackageCell(p.getDisplayName(), String.valueOf(p.getDiscountedPrice()), p.getId(), cell);
            reviewPackageCells.add(rpc);
        }
        cell.setReviewPackageCells(reviewPackageCells);
        return cell;
    }

    private Comparator<ListProduct.Response.Product> getProductListApiResponseComparator() {
        // Created lazily on first use and reused on later calls.
        if (listApiResponseComparator == null) {
            listApiResponseComparator = (o1, o2) -> Integer.compare(o1.getOrder(), o2.getOrder());
        }
        return listApiResponseComparator;
    }

    private void updateUserCredit(long creditScore) {
        getView().updateUserCredit(CreditUtil.formatCredit(creditScore));
    }

    private void fetchUserCredit() {
        getCompositeDisposable().add(Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM)
            .map(o->{
                User user = getInteractor().getUser();
                // A user who is not logged in gets 0 with no credit request and no database write.
                if (Objects.requireNonNull(user).getUserType() == 1) {
                    return 0L;
                }
                long score = getInteractor().getUserCredits().getAccount().getTsm();
                long existingScore = user.getCreditScore();
                // Writes only on change; for example, a stored 100 and a server 120 saves 120, and
                // the view then shows the formatted 120.
                if (score != existingScore) {
                    user.setCreditScore(score);
                    getInteractor().update(user);
                }

                return score;
            })
            .subscribeOn(getScheduler().io())
            .observeOn(getScheduler().ui())
            .compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
            .subscribe((creditScore) -> {
                updateUserCredit(creditScore);
            }, e-> {
                getView().handleSystemError(ErrorUtils.getErrorCode(e));
            })
        );
    }
}
