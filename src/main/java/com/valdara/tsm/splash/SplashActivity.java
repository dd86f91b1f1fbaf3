/*
 * Entry screen that reads an optional notification flag and payload from its launch intent and
 * builds a SplashPresenter from the interactor and scheduler supplied by the base component. It
 * starts the presenter's database sync as soon as the presenter is created. The remaining methods
 * fulfil the view contract. They open login, school selection, banner or curriculum screens, close
 * this screen, expose the launch data and a lazily built sync helper, and start the upload service
 * in the foreground through the application object. A class-wide flag records whether any instance
 * of this screen has been created in the current process.
 */
package com.valdara.tsm.splash;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.valdara.tsm.R;
import com.valdara.tsm.TSMApp;
import com.valdara.tsm.banner.BannerActivity;
import com.valdara.tsm.base.BaseMvpActivity;
import com.valdara.tsm.curriculum.CurriculumActivity;
import com.valdara.tsm.di.component.BaseComponent;
import com.valdara.tsm.login.LoginActivity;
import com.valdara.tsm.notification.NotificationPayload;
import com.valdara.tsm.schoolSelection.SchoolSelectionActivity;
import com.valdara.tsm.submitToTSM.SubmitToTSMView;
import com.valdara.tsm.userDbSyncHelper.UserDbSyncHelper;

public class SplashActivity<P extends SplashContract.Presenter> extends BaseMvpActivity<SplashContract.Presenter> implements SplashContract.View{

    private static final String TAG_LOG = "SplashActivity";
    /**
     * Extra keys shared by start, which writes them, and onParseArgs, which reads them, so both
     * sides must keep using these same constants.
     */
    public static final String ARG_OPEN_NOTIFICATION = "arg_open_notification";
    public static final String ARG_NOTIFICATION_PAYLOAD = "arg_notification_payload";

    private UserDbSyncHelper userDbSyncHelper;

    private NotificationPayload notificationPayload;
    private boolean openNotification;
    /**
     * Static, so the value belongs to the process rather than to one activity; onCreate sets it to
     * true and nothing here sets it back, so later instances also report true.
     */
    private static boolean activityStarted = false;

    /**
     * Only builds the intent and does not launch it; the payload is stored as an extra and later
     * read back with getParcelableExtra, so a null payload simply arrives as null.
     */
    public static Intent start(Context context, boolean openNotification, NotificationPayload notificationPayload) {
        Intent intent = new Intent(context, SplashActivity.class);
        intent.putExtra(ARG_OPEN_NOTIFICATION, openNotification);
        intent.putExtra(ARG_NOTIFICATION_PAYLOAD, notificationPayload);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after the base onCreate, so the flag turns true only once the base class has
        // finished its own setup.
        activityStarted = true;
    }

    @Override
    protected void setUpUI() {
        setContentView(R.layout.act_splash);
    }

    @Override
    public SplashContract.Presenter createPresenter() {

        BaseComponent baseComponent = getBaseComponent();

        final SplashPresenter<SplashContract.View, SplashContract.Interactor> presenter = new SplashPresenter<>(
                this,
                baseComponent.provideSplashInteractor(),
                baseComponent.provideBaseScheduler()
        );
        // The sync is started here, before the presenter is handed back to the base class, so the
        // work begins as part of presenter creation.
        presenter.startDbSync();

        return presenter;
    }

    @Override
    protected void onParseArgs(Bundle savedInstanceState) {
        super.onParseArgs(savedInstanceState);

        Intent intent = getIntent();
        // Both reads fall back when the extra is missing: the flag defaults to false and the
        // payload to null, for example when the screen is launched without start.
        openNotification = intent.getBooleanExtra(ARG_OPEN_NOTIFICATION, false);
        notificationPayload = intent.getParcelableExtra(ARG_NOTIFICATION_PAYLOAD);
    }

    @Override
    public void showLoginUi() {
        startActivity(LoginActivity.start(SplashActivity.this, true, false));
        // finish removes the splash screen so that back navigation from the login screen does not
        // return to it; showSchoolSelectionUi does the same.
        finish();
    }

    @Override
    public void showSchoolSelectionUi() {
        startActivity(SchoolSelectionActivity.start(SplashActivity.this));
        finish();
    }

    @Override
    public UserDbSyncHelper getUserDbSyncHelper() {
        // Created on first request and reused afterwards, so every caller on this activity
        // instance shares one helper.
        if (userDbSyncHelper == null) {
            userDbSyncHelper = new UserDbSyncHelper(this);
        }
        return userDbSyncHelper;
    }

    @Override
    public void startUpload(boolean forceSync) {
        // Casts the application context, so the app must run with TSMApp as its Application class
        // or this line throws ClassCastException.
        TSMApp tsmApp = ((TSMApp) getApplicationContext());
        tsmApp.startServiceInForeground(SubmitToTSMView.start(this, forceSync));
    }

    @Override
    public boolean shouldOpenNotification() {
        return openNotification;
    }

    @Override
    public NotificationPayload getNotificationPayload() {
        return notificationPayload;
    }

    @Override
    public boolean didScreenStart() {
        // Reads the process-wide static flag, not state of this instance.
        return activityStarted;
    }

    /**
     * Unlike the login and school selection paths, this does not call finish, so the splash screen
     * stays underneath the banner.
     */
    @Override
    public void showNotificationUi(NotificationPayload notificationPayload, boolean shouldLogEvent) {
        // Start banner activity.
        startActivity(BannerActivity.getStartIntent(this, notificationPayload, shouldLogEvent));
    }

    /**
     * Only closes this screen, revealing whatever activity was below it.
     */
    @Override
    public void showPreviousUI() {
        finish();
    }

    /**
     * Like the banner path, the splash screen is not finished here; a null progressId is passed
     * through unchanged.
     */
    @Override
    public void showCurriculumUi(Long progressId) {
        // Start CurriculumActivity
        startActivity(CurriculumActivity.start(this, progressId));
    }
}
