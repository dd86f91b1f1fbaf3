/*
 * Opens the app when the user taps a OneSignal push notification. If the notification carries
 * additional data, it is parsed into a NotificationPayload and passed to SplashActivity.start;
 * otherwise a plain SplashActivity intent is built. Either way the activity is launched from the
 * stored application context.
 */
package com.valdara.tsm.notification;

import android.content.Context;
import android.content.Intent;

import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;
import com.valdara.tsm.splash.SplashActivity;

import org.json.JSONObject;

public class PushNotificationOpenedHandler implements OneSignal.NotificationOpenedHandler {

    private static final String TAG_LOG = "PushNotifiOpenedHand";
    private Context context;

    public PushNotificationOpenedHandler(Context context) {
        // Keeps the application context so the handler holds no reference to a shorter-lived
        // activity.
        this.context = context.getApplicationContext();
    }

    @Override
    public void notificationOpened(OSNotificationOpenResult result) {
        JSONObject data = result.notification.payload.additionalData;
        Intent startActivity;
        if (data == null) {
            startActivity = new Intent(context, SplashActivity.class);
        } else {
            NotificationPayload notificationPayload = NotificationPayload.parse(data);
            if (notificationPayload == null) {
                startActivity = new Intent(context, SplashActivity.class);
            } else {
                startActivity = SplashActivity.start(context, true, notificationPayload);
            }
        }
        // setFlags replaces any flags the intent already carried. NEW_TASK is required when
        // starting from a non-activity context, and CLEAR_TOP with SINGLE_TOP reuses an existing
        // SplashActivity in the task instead of stacking a new one.
        startActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(startActivity);

    }
}
