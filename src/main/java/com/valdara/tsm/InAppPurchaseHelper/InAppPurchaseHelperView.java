/*
 * Adapts an AppCompatActivity to the view side of the in-app purchase contract. It hands the
 * presenter the listener given to its constructor, a lazily built progress dialog wrapper, and a
 * billing wrapper that creates the real IabHelper only when setup starts. createPresenter builds
 * the presenter from the application's dependency component and starts setup before returning it,
 * so the presenter's listener and helper are in place for its first call.
 */
package com.valdara.tsm.InAppPurchaseHelper;

import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import com.valdara.tsm.R;
import com.valdara.tsm.TSMApp;
import com.valdara.tsm.di.component.TSMComponent;
import com.valdara.tsm.utils.AndroidFrameworkUtils;
import com.valdara.tsm.utils.ErrorUtils;
import com.valdara.tsm.utils.inAppPurchase.IabException;
import com.valdara.tsm.utils.inAppPurchase.IabHelper;
import com.valdara.tsm.utils.inAppPurchase.Inventory;
import com.valdara.tsm.utils.inAppPurchase.Purchase;

import java.util.List;

public class InAppPurchaseHelperView implements InAppPurchaseHelperContract.View {

    private static final String TAG_LOG = InAppPurchaseHelperView.class.getSimpleName();

    private final AppCompatActivity activity;
    private final InAppPurchaseHelperContract.InAppPurchaseHelperListener helperListener;
    /**
     * Kept so the presenter the activity works with stays reachable from this view.
     */
    private InAppPurchaseHelperPresenter presenter;
    private AndroidFrameworkUtils.MvpProgressDialog mvpProgressDialog;

    public InAppPurchaseHelperView(AppCompatActivity activity, InAppPurchaseHelperContract.InAppPurchaseHelperListener helperListener) {
        this.activity = activity;
        this.helperListener = helperListener;
    }

    @Override
    public void handleSystemError(int errorId) {
        ErrorUtils.handleError(activity, errorId);
    }

    @Override
    public AndroidFrameworkUtils.MvpProgressDialog getMvpProgressDialog() {
        // The same wrapper is returned on every call, so the presenter's purchase and restore
        // flows share one dialog.
        if(mvpProgressDialog != null){
            return mvpProgressDialog;
        }
        mvpProgressDialog = new AndroidFrameworkUtils.MvpProgressDialog() {

            private ProgressDialog progressDialog;

            @Override
            public void prepareProgressBar(String message) {
                // A fresh ProgressDialog is built on each call, so this must come before the other
                // methods, which all dereference progressDialog.
                progressDialog = new ProgressDialog(activity);
                progressDialog.setMessage(message);
            }

            @Override
            public void setCancelable(boolean cancelable, AndroidFrameworkUtils.DialogCancelListener listener) {
                progressDialog.setCancelable(cancelable);
                // A cancel listener is attached only when the dialog is cancelable and a listener
                // is given; otherwise no cancel listener is set here.
                if(cancelable && listener != null){
                    progressDialog.setOnCancelListener(dialogInterface -> listener.onCancel());
                }
            }

            @Override
            public void show() {
                progressDialog.show();
            }

            @Override
            public void setTitle(String title) {
                progressDialog.setTitle(title);
            }

            @Override
            public void setMessage(String msg) {
                progressDialog.setMessage(msg);
            }

            @Override
            public void dismiss() {
                progressDialog.dismiss();
            }

            @Override
            public void reset() {
                // Returns the dialog to defaults: no title, cancelable, cancelable by touching
                // outside, no cancel listener. The presenter calls setCancelable afterwards to
                // override these.
                progressDialog.setTitle(null);
                progressDialog.setCancelable(true);
                progressDialog.setCanceledOnTouchOutside(true);
                progressDialog.setOnCancelListener(null);
            }
        };
        return mvpProgressDialog;
    }

    @Override
    public InAppPurchaseHelperContract.InAppPurchaseHelperListener getInAppPurchaseHelperListener() {
        return helperListener;
    }

    @Override
    public InAppPurchaseHelperContract.IabHelper getIabHelper() {
        // Each call returns a new wrapper with its own helper; the presenter calls this once, in
        // startSetUp.
        return new InAppPurchaseHelperContract.IabHelper() {

            // Null until startSetup runs; every other method dereferences it, so setup must come
            // first.
            private IabHelper mHelper;

            @Override
            public boolean isAsyncInProgress() {
                return mHelper.isAsyncInProgress();
            }

            @Override
            public Inventory queryInventory(boolean querySkuDetails, List<String> moreItemSkus, List<String> moreSubsSkus) throws IabException {
                return mHelper.queryInventory(querySkuDetails, moreItemSkus, moreSubsSkus);
            }

            @Override
            public void launchPurchaseFlow(boolean subscription, String skuToPurchase, int requestCode, IabHelper.OnIabPurchaseFinishedListener listener, String extraData) throws IabHelper.IabAsyncInProgressException {
                // The subscription flag picks launchSubscriptionPurchaseFlow; otherwise the
                // regular item purchase flow is used, both tied to this activity.
                if(subscription) {
                    mHelper.launchSubscriptionPurchaseFlow(activity, skuToPurchase, requestCode, listener, extraData);
                } else{
                    mHelper.launchPurchaseFlow(activity, skuToPurchase, requestCode, listener, extraData);
                }
            }

            @Override
            public void startSetup(IabHelper.OnIabSetupFinishedListener listener) {
                // The helper is built against this activity with the license key from a string
                // resource, then setup starts with the presenter's callback.
                mHelper = new IabHelper(activity, activity.getString(R.string.key_in_app_license));
                mHelper.startSetup(listener);
            }

            @Override
            public void enableDebugLogging(boolean enable, String tag) {
                mHelper.enableDebugLogging(enable, tag);
            }

            @Override
            public void consume(Purchase itemInfo) throws IabException {
                mHelper.consume(itemInfo);
            }

            @Override
            public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
                return mHelper.handleActivityResult(requestCode, resultCode, data);
            }

            @Override
            public void dispose() {
                // An IabAsyncInProgressException is swallowed so the presenter's destroy still
                // completes.
                try {
                    mHelper.dispose();
                } catch (IabHelper.IabAsyncInProgressException e) {
                    //ignore
                }
            }
        };
    }

    @Override
    public InAppPurchaseHelperContract.Presenter createPresenter() {
        // The application context is cast to TSMApp to reach the dependency component that
        // supplies the interactor and schedulers.
        TSMComponent mTSMComponent = ((TSMApp)activity.getApplicationContext()).getTsmComponent();
        presenter = new InAppPurchaseHelperPresenter<InAppPurchaseHelperContract.View, InAppPurchaseHelperContract.Interactor>(this,
                mTSMComponent.provideInAppPurchaseHelperInteractor(),
                mTSMComponent.provideBaseScheduler());
        // Setup starts before the presenter is returned, so its listener and billing wrapper are
        // already fetched from this view.
        presenter.startSetUp();
        return presenter;
    }
}
