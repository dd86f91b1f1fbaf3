/*
 * Turns an app-expired event into a dialog that blocks the user until they choose to update. Any
 * code with a Context can raise the event with dispatchAppExpiredIntent, which sends a local
 * broadcast to the receivers registered through LocalBroadcastManager in this process. Each
 * registered activity has at most one receiver, kept in a static map keyed by that activity so
 * that unregister can find and remove the same instance. The dialog has a single button that tries
 * to open the store page and then finishes the app's activities in the task.
 */
package com.valdara.tsm.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * The server's "app expired" answer (ErrorUtils.APP_EXPIRED_ERROR_CODE). It is broadcast inside
 * the app; the started activity that receives it shows a dialog that can't be dismissed, whose
 * only button opens the store page and closes the app.
 */
public class AppExpiredReceiver extends BroadcastReceiver {

    public static final String ACTION_APP_EXPIRED = "com.valdara.tsm.action.APP_EXPIRED";

    private static final String STORE_URL = "https://play.google.com/store/apps/details?id=com.valdara.tsm";

    /**
     * Keyed by activity instance; an entry stays, and its receiver keeps listening, until
     * unregister is called with that same activity.
     */
    private static final Map<Activity, AppExpiredReceiver> RECEIVERS = new HashMap<>();

    private final Activity activity;

    private AppExpiredReceiver(Activity activity) {
        this.activity = activity;
    }

    public static void register(Activity activity) {
        // A second register call for the same activity is ignored, so one broadcast shows one
        // dialog per activity.
        if (RECEIVERS.containsKey(activity)) return;
        AppExpiredReceiver receiver = new AppExpiredReceiver(activity);
        RECEIVERS.put(activity, receiver);
        LocalBroadcastManager.getInstance(activity)
                .registerReceiver(receiver, new IntentFilter(ACTION_APP_EXPIRED));
    }

    public static void unregister(Activity activity) {
        AppExpiredReceiver receiver = RECEIVERS.remove(activity);
        if (receiver != null) {
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(receiver);
        }
    }

    public static void dispatchAppExpiredIntent(Context context) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION_APP_EXPIRED));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // An activity that is already finishing gets no dialog.
        if (activity.isFinishing()) return;
        new AlertDialog.Builder(activity)
                .setTitle("App expired")
                .setMessage("This version of the app is no longer supported. Please update to the latest version to continue.")
                .setCancelable(false)
                .setPositiveButton("Update", (dialog, which) -> {
                    Intent storeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_URL));
                    // When no installed app can open the link, the store is skipped, but the app
                    // still closes below.
                    if (AndroidFrameworkUtils.canSystemHandleIntent(activity, storeIntent)) {
                        activity.startActivity(storeIntent);
                    }
                    // Finishes this activity and those below it in the same task, whether or not
                    // the store opened.
                    activity.finishAffinity();
                })
                .show();
    }
}
