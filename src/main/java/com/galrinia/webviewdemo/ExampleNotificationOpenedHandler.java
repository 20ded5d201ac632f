/*
 * Receives OneSignal notification-open events, registered in MainActivity, and ignores them.
 */
package com.galrinia.webviewdemo;

import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

public class ExampleNotificationOpenedHandler implements OneSignal.NotificationOpenedHandler {
    @Override
    public void notificationOpened(OSNotificationOpenResult result) {


    }
}
