/*
 * Drives the screen where a product is paid for with credits: it compares the user's stored credit
 * score with the product's required credit, then either offers to continue or recommends a credit
 * pack to buy. Each background step pushes one dummy item through an RxJava Flowable, doing
 * interactor work in map on the io scheduler and view updates on the ui scheduler, behind a valve
 * that holds the item while the view is not subscribed. calculateProductCreditTotal has to run
 * first, because it stores the product and picks the recommended pack that
 * onClickContinuePurchase, onClickBuyRecommendedPack and saveCredit read. A pack bought through
 * the in-app purchase helper comes back through onPurchaseSuccess, which adds its credits and
 * recalculates the screen.
 */
package com.valdara.tsm.purchaseCredit;

import com.valdara.tsm.InAppPurchaseHelper.InAppPurchaseHelperContract;
import com.valdara.tsm.base.BasePresenter;
import com.valdara.tsm.data.db.model.User;
import com.valdara.tsm.data.network.model.ListProduct;
import com.valdara.tsm.data.network.model.PurchaseProductRequest;
import com.valdara.tsm.utils.AppConstants;
import com.valdara.tsm.utils.BusEvents;
import com.valdara.tsm.utils.CreditUtil;
import com.valdara.tsm.utils.ErrorUtils;
import com.valdara.tsm.utils.schedulers.BaseSchedulerProvider;

import hu.akarnokd.rxjava2.operators.FlowableTransformers;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

public class PurchaseCreditPresenter extends BasePresenter<PurchaseCreditContract.View, PurchaseCreditContract.Interactor>
        implements PurchaseCreditContract.Presenter, InAppPurchaseHelperContract.InAppPurchaseHelperListener {
    private static final String TAG_LOG = "PurchaseCreditPresenter";
    /**
     * Set by calculateProductCreditTotal and read later by onClickContinuePurchase and saveCredit;
     * it is null until that first call.
     */
    private CreditPurchaseableProduct creditPurchaseableProduct;
    private InAppPurchaseHelperContract.Presenter inAppHelperPresenter;
    /**
     * Chosen only when there is a shortfall; a later calculation with no shortfall leaves the
     * previous value in place.
     */
    private RecommendedPack recommendedPack;

    public PurchaseCreditPresenter(PurchaseCreditContract.View view, PurchaseCreditContract.Interactor interactor, BaseSchedulerProvider scheduler) {
        super(view, interactor, scheduler);
        // The view supplies the in-app purchase helper presenter, with this presenter registered
        // as the listener that receives onPurchaseSuccess and onPurchaseFailure.
        inAppHelperPresenter = getView().getInAppPurchaseHelperPresenter(this);
    }

    @Override
    public void subscribe() {
        super.subscribe();
        if(inAppHelperPresenter != null) {
            inAppHelperPresenter.subscribe();
        }
    }

    @Override
    public void unsubscribe() {
        super.unsubscribe();
        if(inAppHelperPresenter != null) {
            inAppHelperPresenter.unsubscribe();
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        if(inAppHelperPresenter != null) {
            inAppHelperPresenter.destroy();
            // Cleared so that any later subscribe or unsubscribe skips the destroyed helper.
            inAppHelperPresenter = null;
        }
    }

    @Override
    public void calculateProductCreditTotal(CreditPurchaseableProduct creditPurchaseableProduct) {
        this.creditPurchaseableProduct = creditPurchaseableProduct;
        // A one-element array lets the map lambda, which runs on the io thread, hand a UI task to
        // the subscriber lambda, because captured locals must be effectively final; the subscriber
        // then runs it on the ui thread.
        Runnable[] uiTask = {null};
        getCompositeDisposable().add(
                Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM)
                        .map(aBoolean -> {

                            // requireNonNull turns a missing user into a NullPointerException,
                            // which reaches the error consumer and is shown through
                            // handleSystemError.
                            Long availableCredits = Objects.requireNonNull(getInteractor().getUser()).getCreditScore();
                            String formattedCreditScore = CreditUtil.formatCredit(availableCredits);
                            // Example: required 500 and available 320 give a shortfall of 180, so
                            // a pack is recommended; required 300 and available 320 give -20, so
                            // the continue path is taken.
                            long shortFallCredits = creditPurchaseableProduct.getRequiredCredit() - availableCredits;
                            if(shortFallCredits > 0){
                                // Only the products of the credit-type subscription package are
                                // searched for a pack covering the shortfall.
                                recommendedPack = findClosestPackage(shortFallCredits, getInteractor().getSubscriptionPackage(ListProduct.PurchaseType.Credit).getProducts());

                                uiTask[0] = () -> {
                                    getView().setAvailableCredits(formattedCreditScore);
                                    getView().setProductName(creditPurchaseableProduct.getProductName());
                                    getView().setCreditTotal(String.valueOf(creditPurchaseableProduct.getRequiredCredit()));

                                    // With a shortfall of 180 this reads "You will need 180 more
                                    // credits to enable".
                                    String message = String.format("You will need %d more credits to enable", shortFallCredits);
                                    String requiredCredits = CreditUtil.formatCredit((long) recommendedPack.getCredit());
                                    String price = String.format("Rs.%d/-", recommendedPack.getPrice());
                                    getView().showCreditPack(message, requiredCredits, price);
                                };
                            }else {
                                uiTask[0] = () -> {
                                    getView().setAvailableCredits(formattedCreditScore);
                                    getView().setProductName(creditPurchaseableProduct.getProductName());
                                    getView().setCreditTotal(String.valueOf(creditPurchaseableProduct.getRequiredCredit()));
                                    getView().showContinuePurchase();
                                };
                            }
                            return aBoolean;
                        })
                        .compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
                        .subscribeOn(getScheduler().io())
                        .observeOn(getScheduler().ui())
                        .subscribe(aBoolean -> {
                            if(uiTask[0] != null) {
                                uiTask[0].run();
                            }
                            // Runs after either UI task, so an active subscription hides the
                            // subscription view on both paths.
                            User user = Objects.requireNonNull(getInteractor().getUser());
                            if(user.isSubscriptionActive()) {
                                getView().hideSubscriptionView();
                            }
                        }, throwable -> getView().handleSystemError(ErrorUtils.getErrorCode(throwable)))
        );
    }

    @Override
    public void onClickContinuePurchase() {
        getCompositeDisposable().add(
                Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM)
                        .map(aBoolean -> {
                            // The purchase request goes first; if it throws, the credits are not
                            // deducted, nothing is saved and no bus event is posted.
                            getInteractor().purchase(new PurchaseProductRequest(creditPurchaseableProduct.getProductId()));
                            User user = Objects.requireNonNull(getInteractor().getUser());
                            // Example: 320 available minus 300 required stores 20.
                            user.setCreditScore(user.getCreditScore() - creditPurchaseableProduct.getRequiredCredit());
                            getInteractor().insert(user);

                            getBus().post(new BusEvents.MyTeacherEvent.CreditPurchaseEvent(creditPurchaseableProduct.getProductId(), true));

                            return aBoolean;
                        })
                        .compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
                        .subscribeOn(getScheduler().io())
                        .observeOn(getScheduler().ui())
                        .subscribe(aBoolean -> {
                            // Reached only after the purchase, the credit update and the bus post
                            // have all succeeded.
                            getView().goToPreviousUI();
                        }, throwable -> getView().handleSystemError(ErrorUtils.getErrorCode(throwable)))
        );
    }

    @Override
    public void onClickCallTeacher() {
        getView().openSubscriptionScreen();
    }

    @Override
    public void onClickClose() {
        getView().goToPreviousUI();
    }

    @Override
    public void onClickBuyRecommendedPack() {
        // Does nothing until a shortfall calculation has chosen a pack.
        if(recommendedPack != null) {
            // The helper is subscribed again before purchasing, in case it was unsubscribed along
            // with this presenter.
            inAppHelperPresenter.subscribe();
            inAppHelperPresenter.purchase(recommendedPack.getId());
        }
    }

    @Override
    public void onPurchaseFailure(int error) {
        // error code 53 is ignored silently
        if (error == 53) {
            return;
        }
        getView().handleSystemError(error);
    }

    @Override
    public void onPurchaseSuccess() {
        saveCredit();
    }

    /**
     * Builds one candidate per credit-type unlock entry, so a product with several such entries
     * yields several candidates, then sorts them by credit ascending and returns the smallest one
     * whose credit covers the shortfall, or the largest when none does. Example: credits 100, 250
     * and 500 with a shortfall of 180 return the 250 pack, and a shortfall of 600 returns the 500
     * pack. The list needs at least one candidate.
     */
    private RecommendedPack findClosestPackage(long shortFallCredit, List<ListProduct.Response.Product> products) {
        List<RecommendedPack> recommendedPackList = new ArrayList<RecommendedPack>();
        for (int i = 0; i<products.size(); i++) {
            ListProduct.Response.Product product = products.get(i);
            for(int j=0; j<product.getUnlockInfos().size(); j++) {
                ListProduct.Response.Product.UnlockInfo unlockInfo = product.getUnlockInfos().get(j);
                if(unlockInfo.getPurchaseType() == ListProduct.PurchaseType.Credit) {
                    // The discounted price is cast to int, dropping any fraction, before it is
                    // shown as "Rs.%d/-".
                    recommendedPackList.add(new RecommendedPack(product.getId(), product.getName(), (int) product.getDiscountedPrice(), unlockInfo.getCredit()));
                }
            }
        }

        Collections.sort(recommendedPackList, new Comparator<RecommendedPack>() {
            @Override
            public int compare(RecommendedPack o1, RecommendedPack o2) {
                return (o1.getCredit() - o2.getCredit());
            }
        });

        List<Integer> credits = new ArrayList<>();
        for(RecommendedPack pack: recommendedPackList) {
            credits.add(pack.getCredit());
        }

        // -1 stays when no candidate reaches the shortfall, and the return statement then falls
        // back to the last, largest pack.
        int requiredIndex = -1;
        for(int i=0; i<credits.size(); i++) {
            if(credits.get(i) >= shortFallCredit) {
                requiredIndex = i;
                break;
            }
        }

        return recommendedPackList.get(requiredIndex == -1 ? credits.size() - 1: requiredIndex);
    }

    /**
     * Adds the bought pack's credits to the stored user, saves it, and then reruns
     * calculateProductCreditTotal with the same product. Example: 320 plus a 250 pack gives 570;
     * against a 500 requirement that leaves no shortfall, so the continue view is shown.
     */
    private void saveCredit() {
        getCompositeDisposable().add(Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM)
                                        .map(aBoolean -> {
                                            User user = Objects.requireNonNull(getInteractor().getUser());
                                            user.setCreditScore(user.getCreditScore() + recommendedPack.getCredit());
                                            getInteractor().insert(user);

                                            return aBoolean;
                                        })
                                        .compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
                                        .subscribeOn(getScheduler().io())
                                        .observeOn(getScheduler().ui())
                                        .subscribe(aBoolean -> {
                                                            calculateProductCreditTotal(creditPurchaseableProduct);
                                                        }, throwable -> getView().handleSystemError(ErrorUtils.getErrorCode(throwable))

                                        )
        );
    }

    /**
     * One candidate credit pack: the product id passed to the helper's purchase call, its name,
     * its whole-number price and the credits one of its unlock entries grants.
     */
    class RecommendedPack {
        private String id;
        private String name;
        private int price;
        private int credit;

        public RecommendedPack(String id, String name, int price, int credit) {
            this.id = id;
            this.name = name;
            this.price = price;
            this.credit = credit;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getPrice() {
            return price;
        }

        public int getCredit() {
            return credit;
        }
    }
}
