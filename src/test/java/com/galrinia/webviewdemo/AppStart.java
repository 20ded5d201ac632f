package com.galrinia.webviewdemo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/**
 * The app's start, with Robolectric as its host: `mvn -B -q test -Dtest=AppStart` opens the
 * launcher activity, follows it to the activity it starts, plays the WebView engine's part for
 * the page loaded there and prints what the screen then shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    /** Starts the activity that the package manager gives as the app's launcher. */
    static <T extends Activity> ActivityController<T> launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        return start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
    }

    /** Waits for the activity that from starts, then starts it as the system would. */
    static <T extends Activity> ActivityController<T> follow(Activity from) throws Exception {
        Intent next = null;
        for (int tries = 0; next == null && tries < 500; tries++) {
            Thread.sleep(10);
            next = shadowOf(from).getNextStartedActivity();
        }
        return start(next);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> ActivityController<T> start(Intent intent) throws Exception {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    static MainActivity startFromLauncher() throws Exception {
        return AppStart.<MainActivity>follow(launch().get()).get();
    }

    @Test
    public void start() throws Exception {
        Activity launcher = launch().get();
        MainActivity main = AppStart.<MainActivity>follow(launcher).get();
        WebView webView = main.findViewById(R.id.webview);
        ShadowWebView page = shadowOf(webView);
        page.getWebViewClient().onPageStarted(webView, page.getLastLoadedUrl(), null);
        page.getWebViewClient().onPageFinished(webView, page.getLastLoadedUrl());
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("launcher: " + launcher.getClass().getName() + ", finishing: " + launcher.isFinishing());
        System.out.println("screen: " + main.getClass().getName());
        System.out.println("action bar showing: " + main.getSupportActionBar().isShowing());
        System.out.println("URL loaded: " + page.getLastLoadedUrl());
        System.out.println("WebView visible: " + (webView.getVisibility() == View.VISIBLE));
        System.out.println("spinner visible: " + (main.findViewById(R.id.rotateloading).getVisibility() == View.VISIBLE));
        System.out.println("last toast: " + ShadowToast.getTextOfLatestToast());
    }
}
