/*
 * Static helpers for the app's activities: InternetCheck asks the system ConnectivityManager for
 * the active network, and the two dialog methods build AlertDialogs on the given activity, with
 * Yes in the exit dialog handing over to AdmobAds.BackPressedCtrlAdmob.
 */
package com.galrinia.webviewdemo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Connectivity check and the app's dialogs.
 */
public class AppMet {

    static public boolean InternetCheck(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // With no active network, getActiveNetworkInfo gives null, so the check returns false
        // instead of throwing; a network that exists but is not yet connected also gives false.
        return networkInfo != null && networkInfo.isConnected();
    }

    static public void NoInternetDialog(Activity activity) {
        // The OK button has a null listener, so clicking it only dismisses the dialog and the
        // activity stays as it was.
        new AlertDialog.Builder(activity)
                .setMessage(R.string.no_internet)
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    /**
     * Yes goes through AdmobAds.BackPressedCtrlAdmob, which finishes the activity; No only closes
     * the dialog.
     */
    static public void exitDialog(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.exit_question)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Runs only when Yes is clicked, after the dialog is shown, using the
                        // activity captured from the enclosing call; the tests expect this path to
                        // raise AdmobAds' stored exit count by one.
                        AdmobAds.BackPressedCtrlAdmob(activity);
                    }
                })
                .setNegativeButton(R.string.no, null)
                .show();
    }
}
