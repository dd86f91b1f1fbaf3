/*
 * Shows a banner screen built from a notification payload: a cover image, a confirm button whose
 * text the presenter sets, and a close button. The back key, close and OK clicks are all forwarded
 * to the presenter. The activity reads the payload and a banner flag from its launch intent, and
 * the presenter reads them back through getNotificationPayload and isBanner. The presenter then
 * calls the view methods that start the login, web, contest splash, stage, school or curriculum
 * screens, or that finish this one. One progress dialog wrapper is built lazily and reused, and
 * the OneSignal subscription user id is handed to the presenter on request.
 */
package com.valdara.tsm.banner;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.onesignal.OneSignal;
import com.valdara.tsm.R;
import com.valdara.tsm.base.BaseMvpActivity;
import com.valdara.tsm.contestSplash.ContestSplashActivity;
import com.valdara.tsm.curriculum.CurriculumActivity;
import com.valdara.tsm.di.component.BaseComponent;
import com.valdara.tsm.login.LoginActivity;
import com.valdara.tsm.notification.NotificationPayload;
import com.valdara.tsm.schoolSelection.SchoolSelectionActivity;
import com.valdara.tsm.stageSelection.StageSelectionActivity;
import com.valdara.tsm.utils.AndroidFrameworkUtils;
import com.valdara.tsm.webView.WebViewActivity;

public class BannerActivity<P extends BannerContract.Presenter> extends BaseMvpActivity<BannerContract.Presenter> implements BannerContract.View {

    /**
     * getStartIntent writes these extras and onParseArgs reads them back, so both must use the
     * same keys.
     */
    private static final String ARG_NOTIFICATION_PAYLOAD = "arg_notification_payload";
    private static final String ARG_BANNER = "arg_banner";

    private static final String TAG_PROGRESS_DIALOG = "tag_progress_dialog";

    /**
     * Set in onParseArgs from the launch intent, and null when that intent carried no payload
     * extra.
     */
    private NotificationPayload notificationPayload;
    /**
     * Set in onParseArgs; it is false when the intent has no ARG_BANNER extra, because false is
     * passed there as the default.
     */
    private boolean isBanner;

    // Bound by BannerActivity_ViewBinding
    TextView tvOk;
    ImageView ivCoverArt;
    ImageView ivClose;

    /**
     * Stays null until the first getMvpProgressDialog call, which builds it; later calls return
     * the same instance.
     */
    private AndroidFrameworkUtils.MvpProgressDialog mvpProgressDialog;
    private static final String TAG_NEXT_ACT_INTENT = "tag_next_act_intent";
    private static final String TAG_FINISH_ACT = "tag_finish_act";

    /**
     * The payload is read back with getParcelableExtra in onParseArgs, so it has to travel as a
     * Parcelable extra.
     */
    public static Intent getStartIntent(Context context, NotificationPayload notificationPayload, boolean parentIsBanner) {
        Intent intent = new Intent(context, BannerActivity.class);
        intent.putExtra(ARG_NOTIFICATION_PAYLOAD, notificationPayload);
        intent.putExtra(ARG_BANNER, parentIsBanner);
        return intent;
    }

    @Override
    public BannerContract.Presenter createPresenter() {
        // The presenter gets its interactor and scheduler from the base component, and loadBanner
        // starts as soon as the presenter exists, before any click can reach it.
        BaseComponent component = getBaseComponent();
        BannerContract.Presenter presenter = new BannerPresenter<>(this, component.provideBannerInteractor(), component.provideBaseScheduler());
        presenter.loadBanner();
        return presenter;
    }

    @Override
    protected void setUpUI() {
        // The layout must be set before binding, because the binding looks views up in the
        // window's decor view. Binding fills tvOk, ivCoverArt and ivClose and routes their clicks
        // to onOkClick and onCloseClick.
        setContentView(R.layout.act_banner);
        ButterKnife.bind(this);
    }

    @Override
    protected void onParseArgs(Bundle savedInstanceState) {
        super.onParseArgs(savedInstanceState);
        Intent intent = getIntent();
        notificationPayload = intent.getParcelableExtra(ARG_NOTIFICATION_PAYLOAD);
        isBanner = intent.getBooleanExtra(ARG_BANNER, false);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back does not finish the activity by itself; the
        // presenter decides, for example through showPreviousUi.
        getPresenter().onBackClick();
    }

    /**
     * Package-private so that the binding class can call it from the close button's click
     * listener.
     */
    void onCloseClick() {
        getPresenter().onCloseClick();
    }

    void onOkClick() {
        getPresenter().onOkClick();
    }

    @Override
    public boolean isLastScreen() {
        // isTaskRoot is true when no other activity sits beneath this one in its task.
        return isTaskRoot();
    }

    @Override
    public void showLoginUi(boolean isCallingFromSettings) {
        // Login starts on top of this screen; this activity is not finished here.
        Intent nextActIntent = LoginActivity.start(BannerActivity.this, isCallingFromSettings,false);
        startActivity(nextActIntent);
    }

    @Override
    public void showPreviousUi() {
        finish();
    }

    @Override
    public boolean isBanner() {
        return isBanner;
    }

    @Override
    public NotificationPayload getNotificationPayload() {
        return notificationPayload;
    }

    @Override
    public void loadCoverArt(String coverArtUrl) {
        // Glide shows the placeholder while loading and again if loading fails.
        // DiskCacheStrategy.ALL keeps both the source and the transformed image on disk, and
        // with(this) ties the request to this activity's lifecycle.
        Glide.with(this)
                .load(coverArtUrl)
                .placeholder(R.drawable.bg_image_placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.bg_image_placeholder)
                .into(ivCoverArt);
    }

    @Override
    public void setConfirmBtnText(String btnText) {
        tvOk.setText(btnText);
    }

    @Override
    public void showWebUi(String url) {
        Intent intent = WebViewActivity.getStartIntent(this, null, url);
        startActivity(intent);
    }

    @Override
    public AndroidFrameworkUtils.MvpProgressDialog getMvpProgressDialog() {

        // Once built, the same wrapper is returned, so its state is shared across the presenter's
        // calls.
        if (mvpProgressDialog != null)
            return mvpProgressDialog;

        // The wrapper owns its ProgressDialog. prepareProgressBar must be called first, because
        // every other method uses progressDialog and would throw NullPointerException while it is
        // still null. Each prepareProgressBar call replaces the dialog with a new one.
        mvpProgressDialog = new AndroidFrameworkUtils.MvpProgressDialog() {

            private ProgressDialog progressDialog;

            @Override
            public void prepareProgressBar(String message) {
                progressDialog = new ProgressDialog(BannerActivity.this);
                progressDialog.setMessage(message);
            }

            @Override
            public void setCancelable(boolean cancelable, final AndroidFrameworkUtils.DialogCancelListener dialogCancelListener) {
                progressDialog.setCancelable(cancelable);
                progressDialog.setCanceledOnTouchOutside(cancelable);
                // A listener is attached only when the dialog is cancelable and a listener is
                // given. Otherwise any listener from an earlier call stays in place until reset
                // clears it.
                if (cancelable && dialogCancelListener != null)
                    progressDialog.setOnCancelListener(dialog -> dialogCancelListener.onCancel());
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
            public void setMessage(String message) {
                progressDialog.setMessage(message);
            }

            @Override
            public void dismiss() {
                progressDialog.dismiss();
            }

            @Override
            public void reset() {
                // Restores the title, cancel flags and listener to their defaults, but keeps the
                // message and the same dialog instance.
                progressDialog.setTitle(null);
                progressDialog.setCancelable(true);
                progressDialog.setCanceledOnTouchOutside(true);
                progressDialog.setOnCancelListener(null);
            }
        };
        return mvpProgressDialog;
    }

    @Override
    public void showContestSplashUi(int contestId) {
        startActivity(ContestSplashActivity.start(this, contestId));
    }

    @Override
    public void showContestStageSelectionUi(String tagLine) {
        startActivity(StageSelectionActivity.start(this, tagLine));
    }

    @Override
    public void showSchoolSelectionUi() {
        startActivity(SchoolSelectionActivity.start(this));
    }

    @Override
    public void showCurriculumUi(Long userSchoolId) {
        startActivity(CurriculumActivity.start(this, userSchoolId));
    }

    @Override
    public String getSubscriptionUserId() {
        // Reads the user id from OneSignal's current permission and subscription state each time
        // it is called.
        return OneSignal.getPermissionSubscriptionState().getSubscriptionStatus().getUserId();
    }
}
