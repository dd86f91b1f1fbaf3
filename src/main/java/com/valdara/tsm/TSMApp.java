/*
 * Application subclass that sets up the app's process-wide services on creation. onCreate stores a
 * static instance, then stops early in the LeakCanary analyzer process. Otherwise doSetUp runs in
 * order: analytics, a connectivity check, the database session, push setup, crash reporting, the
 * Dagger components and finally the push subscription observer. The getters expose those fields,
 * so they return null wherever setup was skipped. Three CountingReference holders build nested
 * subcomponents on demand, each from the one above it. The release methods hand their instances
 * back.
 */
package com.valdara.tsm;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.crashlytics.android.Crashlytics;
import com.flurry.android.FlurryAgent;
import com.onesignal.OSSubscriptionObserver;
import com.onesignal.OSSubscriptionState;
import com.onesignal.OSSubscriptionStateChanges;
import com.onesignal.OneSignal;
import com.valdara.tsm.data.db.DbOpenHelper;
import com.valdara.tsm.data.db.model.DaoMaster;
import com.valdara.tsm.data.db.model.DaoSession;
import com.valdara.tsm.data.network.NoNetworkException;
import com.valdara.tsm.data.network.ServerFailureResponse;
import com.valdara.tsm.data.network.UnknownServerException;
import com.valdara.tsm.data.network.generators.UserServiceGenerator;
import com.valdara.tsm.data.network.model.NotificationRequest;
import com.valdara.tsm.data.network.services.UserService;
import com.valdara.tsm.di.CountingReference;
import com.valdara.tsm.di.component.BaseComponent;
import com.valdara.tsm.di.component.DaggerTSMComponent;
import com.valdara.tsm.di.component.NavigationBarComponent;
import com.valdara.tsm.di.component.NavigationBarDrawerComponent;
import com.valdara.tsm.di.component.TSMComponent;
import com.valdara.tsm.di.module.TSMModule;
import com.valdara.tsm.notification.PushNotificationOpenedHandler;
import com.valdara.tsm.utils.AppConstants;
import com.valdara.tsm.utils.FilePathUtils;
import com.valdara.tsm.utils.StringUtils;
import com.squareup.leakcanary.LeakCanary;

import io.fabric.sdk.android.Fabric;
import io.reactivex.Flowable;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;

public class TSMApp extends Application implements OSSubscriptionObserver {

    private static final String TAG_LOG = "TSMApp";

    /**
     * Assigned before the analyzer-process check, so getContext() returns this object even when no
     * other field has been set.
     */
    private static TSMApp instance;
    private DaoSession daoSession;
    private ApiAdditionalInfo apiAdditionalInfo;
    private TSMComponent tsmComponent;
    private CountingReference<BaseComponent> baseComponentCountingReference;
    private CountingReference<NavigationBarComponent> navigationBarComponentCountingReference;
    private CountingReference<NavigationBarDrawerComponent> navigationBarDrawerComponentCountingReference;
    private File defaultTeacherFile;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        if (LeakCanary.isInAnalyzerProcess(this)) {
            // This process is dedicated to LeakCanary for heap analysis.
            // You should not init your app in this process.
            return;
        }
        doSetUp();
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    /**
     * Built lazily and rebuilt whenever FilePathUtils reports the cached file missing. Then it
     * copies the teacher drawable into the thumbnail path for "school_teacher_img_default" and
     * caches the result.
     */
    public File getDefaultTeacherFile() {
        if (FilePathUtils.isExist(defaultTeacherFile))
            return defaultTeacherFile;
        else
            defaultTeacherFile = FilePathUtils.createFileFromResource(this
                    , R.drawable.ic_teacher_english, FilePathUtils.getThumbnail(this, "school_teacher_img_default"));

        return defaultTeacherFile;
    }

    /**
     * Wraps one placeholder item in a Flowable on the io scheduler so the network call stays off
     * the calling thread. The server is told only when the old user id is null and the new one is
     * non-empty. From null to "abc" sends "abc"; from "abc" to "def" sends nothing.
     */
    @Override
    public void onOSSubscriptionChanged(OSSubscriptionStateChanges stateChanges) {

        //sync user Id with server, if new user Id found with this OSSubscriptionStateChange object.
        Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM)
                .map(o -> {
                    OSSubscriptionState from = stateChanges.getFrom();
                    OSSubscriptionState to = stateChanges.getTo();

                    if (from.getUserId() == null && !StringUtils.isEmpty(to.getUserId())) {
                        //sent server userId
                        try {
                            UserServiceGenerator
                                    .getInstance(apiAdditionalInfo, tsmComponent.getUserRepository())
                                    .create(UserService.class)
                                    .subscribe(new NotificationRequest(to.getUserId()))
                                    .execute();
                        } catch (NoNetworkException | ServerFailureResponse | UnknownServerException | IOException | URISyntaxException e) {
                        }
                    }

                    // The item passes through unchanged; the empty subscriber below only starts
                    // the chain.
                    return o;
                })
                .subscribeOn(tsmComponent.provideBaseScheduler().io())
                .subscribe(o -> {
                });
    }


    /**
     * From Android O onward a background app must use startForegroundService, and the started
     * service must then call startForeground within the system's time limit.
     */
    public void startServiceInForeground(Intent intent) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent);
        } else {
            startService(intent);
        }

    }

    public ApiAdditionalInfo getApiAdditionalInfo() {
        return apiAdditionalInfo;
    }

    public static TSMApp getContext() {
        return instance;
    }

    public TSMComponent getTsmComponent() {
        return tsmComponent;
    }

    public CountingReference<BaseComponent> getBaseComponentCountingReference() {
        return baseComponentCountingReference;
    }

    public CountingReference<NavigationBarComponent> getNavigationBarComponentCountingReference() {
        return navigationBarComponentCountingReference;
    }

    public CountingReference<NavigationBarDrawerComponent> getNavigationBarDrawerComponentCountingReference() {
        return navigationBarDrawerComponentCountingReference;
    }

    public void releaseBaseComponentInstance() {
        baseComponentCountingReference.release();
    }

    public void releaseNavigationBarInstance() {
        navigationBarComponentCountingReference.release();
    }

    public void releaseBottomBarNavigationDrawerInstance() {
        navigationBarDrawerComponentCountingReference.release();
    }

    /**
     * DI is built after analytics, the database, push and crash reporting; the subscription
     * observer is added after DI, since OneSignal may call it at once.
     */
    private void doSetUp() {
        // Analytics are started with a no-op listener and the key from the string resource.
        new FlurryAgent.Builder()
                .withListener(() -> {})
                .build(this, getString(R.string.key_flurry_api));


        // Checked anew on every call, so it follows connectivity changes. It returns false if the
        // ConnectivityManager is unavailable or there is no active network.
        apiAdditionalInfo = () -> {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

            if (cm == null)
                return false;

            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            return activeNetwork != null &&
                    activeNetwork.isConnected();
        };


        // Opens the "tsm-db" database for writing once; the single DaoSession is shared through
        // getDaoSession.
        DbOpenHelper helper = new DbOpenHelper(this, "tsm-db");
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();

        // OneSignal Initialization
        OneSignal.startInit(this)
                .setNotificationOpenedHandler(new PushNotificationOpenedHandler(this))
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .init();

        Fabric.with(this, new Crashlytics());

        setUpDI();

        OneSignal.addSubscriptionObserver(this);
    }

    /**
     * Builds the root component, then three counted holders whose suppliers call get() on their
     * parent. Asking for the drawer component goes through the navigation bar holder and the base
     * holder, down to tsmComponent.
     */
    private void setUpDI() {
        tsmComponent = DaggerTSMComponent
                .builder()
                .tSMModule(new TSMModule(this))
                .build();

        baseComponentCountingReference = new CountingReference<>(
                () -> tsmComponent.baseComponent());
        navigationBarComponentCountingReference = new CountingReference<>(
                () -> baseComponentCountingReference.get().navigationBarComponent());
        navigationBarDrawerComponentCountingReference = new CountingReference<>(
                () -> navigationBarComponentCountingReference.get().navigationBarDrawerComponent());
    }


    /**
     * Passed to the service generators (including the interactor above) as their only source of
     * connectivity state.
     */
    public interface ApiAdditionalInfo {
        boolean isNetworkConnected();
    }
}
