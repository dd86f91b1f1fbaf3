/*
 * Hooks into OneSignal's notification processing without changing it; returning false lets
 * OneSignal display each notification in its default way.
 */
package com.valdara.tsm.notification;

import com.onesignal.NotificationExtenderService;
import com.onesignal.OSNotificationReceivedResult;

public class PushNotificationService extends NotificationExtenderService {

    private static final String TAG_LOG = PushNotificationService.class.getSimpleName();
    @Override
    protected boolean onNotificationProcessing(OSNotificationReceivedResult receivedResult) {
        return false;
    }
}
