/*
 * Stand-in for OneSignal's OSNotificationOpenResult (com.onesignal): there is no push server here,
 * so no notification arrives and no result is ever filled.
 */
package com.onesignal;

public class OSNotificationOpenResult {
}
