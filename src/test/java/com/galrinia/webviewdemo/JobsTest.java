/*
 * Robolectric tests that start the app from its launcher through AppStart and check MainActivity's
 * WebView setup, spinner, pull-to-refresh, offline screens, exit dialog and interstitial flow
 * against the stub ad and push classes. AdmobAds.interstitialAd, MainActivity.running,
 * MainActivity.LOADING_COUNTER and OneSignal.notificationOpenedHandler are static and outlive a
 * test's activities, so tests that read them set them first. The stub ads finish loading and
 * closing in tasks posted to the main looper, so a test must idle that looper before it can see
 * onAdLoaded or onAdClosed. The private helpers at the end switch the network off, read the latest
 * dialog, press back and drag the page down.
 */
package com.galrinia.webviewdemo;

import static com.galrinia.webviewdemo.AppStart.startFromLauncher;
import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.onesignal.OneSignal;
import com.victor.loading.rotate.RotateLoading;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class JobsTest {

    @Test
    public void launchColoursTheSplashAndOpensMainActivity() throws Exception {
        // Cleared first so the assertion below proves that launching the splash screen creates the
        // ad, not an earlier test.
        AdmobAds.interstitialAd = null;
        Activity splash = AppStart.launch().get();
        assertNotNull(AdmobAds.interstitialAd);
        assertEquals(color(R.color.splash_color), ((ColorDrawable) splash.findViewById(R.id.activity_splash_screen).getBackground()).getColor());
        assertEquals(color(R.color.splash_text_color), ((TextView) splash.findViewById(R.id.textView)).getCurrentTextColor());
        ProgressBar progressBar = splash.findViewById(R.id.progressBar);
        // The first layer of the progress drawable must carry an SRC_IN filter in splash_progress;
        // the filters are compared by colour and mode.
        assertEquals(new PorterDuffColorFilter(color(R.color.splash_progress), PorterDuff.Mode.SRC_IN),
                ((LayerDrawable) progressBar.getProgressDrawable()).getDrawable(0).getColorFilter());
        // follow polls every 10 ms, up to 500 times, for the activity the splash starts, so a
        // delayed start still passes.
        assertTrue(AppStart.follow(splash).get() instanceof MainActivity);
        assertTrue(splash.isFinishing());
        // Polls every 10 ms, up to 500 tries, until the bar reaches its max, which is 100 by
        // default.
        for (int tries = 0; progressBar.getProgress() < progressBar.getMax() && tries < 500; tries++) {
            Thread.sleep(10);
        }
        Thread.sleep(100);
        // Once the bar is full at 100, raising max to 1000 and waiting 300 ms must leave progress
        // at 100: whatever filled it has stopped and does not climb toward the new max.
        progressBar.setMax(1000);
        Thread.sleep(300);
        assertEquals(100, progressBar.getProgress());
    }

    @Test
    public void mainScreenIsFullScreenWithTheWebViewSetUp() throws Exception {
        MainActivity main = startFromLauncher();
        WebView webView = main.findViewById(R.id.webview);
        WebSettings settings = webView.getSettings();
        assertFalse(main.getSupportActionBar().isShowing());
        // FLAG_FULLSCREEN is one bit of the window flags, so it is masked out rather than compared
        // whole.
        assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue(settings.getJavaScriptEnabled() && settings.getDomStorageEnabled());
        assertEquals(WebSettings.LOAD_NO_CACHE, settings.getCacheMode());
        assertTrue(CookieManager.getInstance().acceptCookie());
        assertEquals(MyConstants.START_URL, shadowOf(webView).getLastLoadedUrl());
        ViewGroup rl = main.findViewById(R.id.rl);
        View spinner = main.findViewById(R.id.rotateloading);
        // Children draw in index order, so being last keeps the spinner on top of the WebView.
        assertSame(spinner, rl.getChildAt(rl.getChildCount() - 1));
        ((RotateLoading) spinner).start();
        // The spinner is started by hand so that the touch, not its starting state, is what hides
        // it.
        webView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals(View.INVISIBLE, spinner.getVisibility());
    }

    @Test
    public void pageStartRunsTheSpinnerAndPageFinishStopsItAndArmsTheAd() throws Exception {
        MainActivity main = startFromLauncher();
        WebView webView = main.findViewById(R.id.webview);
        View spinner = main.findViewById(R.id.rotateloading);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // running is static, so it is zeroed here; one onPageStarted must bring it to exactly 1.
        MainActivity.running = 0;
        client.onPageStarted(webView, MyConstants.START_URL, null);
        assertEquals(View.VISIBLE, spinner.getVisibility());
        assertEquals(1, MainActivity.running);
        client.onPageFinished(webView, MyConstants.START_URL);
        assertEquals(View.INVISIBLE, spinner.getVisibility());
        assertEquals("Oyun Yükleniyor...", ShadowToast.getTextOfLatestToast());
        // -3 marks the counter so the test can see the ad callbacks set by onPageFinished reset
        // it: after idling it must read 0, and the ad is no longer loaded, which with this stub
        // means show() used it up.
        MainActivity.LOADING_COUNTER = -3;
        AdmobAds.interstitialAd.loadAd(new AdRequest.Builder().build());
        idleMainLooper();
        assertEquals(0, MainActivity.LOADING_COUNTER);
        assertFalse(AdmobAds.interstitialAd.isLoaded());
        // With the static ad cleared, a second page finish must still run; the test fails if it
        // throws on the null ad.
        AdmobAds.interstitialAd = null;
        client.onPageFinished(webView, MyConstants.START_URL);
    }

    @Test
    public void offlineStartShowsTheNoInternetScreen() throws Exception {
        // Cut before starting so the start-time connectivity check already sees no active network.
        goOffline();
        MainActivity main = startFromLauncher();
        assertNoInternetScreen(main);
        // Offline at start, the WebView must never have been asked to load anything.
        assertNull(shadowOf((WebView) main.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void offlinePageStartShowsTheNoInternetScreen() throws Exception {
        MainActivity main = startFromLauncher();
        WebView webView = main.findViewById(R.id.webview);
        goOffline();
        // Here the network drops after a normal start, so it is the page-start check that must
        // show the offline screen and keep the spinner hidden.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, MyConstants.START_URL, null);
        assertNoInternetScreen(main);
        assertEquals(View.INVISIBLE, main.findViewById(R.id.rotateloading).getVisibility());
    }

    @Test
    public void pullingThePageDownReloadsItAfter1453ms() throws Exception {
        MainActivity main = startFromLauncher();
        WebView webView = main.findViewById(R.id.webview);
        String shown = "https://example.com/next";
        // Gives the WebView a current URL of shown while getLastLoadedUrl stays START_URL, so a
        // reload after the pull shows up as a load of shown.
        webView.loadDataWithBaseURL(null, "", "text/html", null, shown);
        SwipeRefreshLayout swipeRefreshLayout = pullDown(main);
        // At 1452 ms the refresh is still running and nothing has reloaded; one more millisecond
        // reaches 1453 ms, when the delayed task reloads the current URL and stops the indicator.
        idleMainLooper(1452, MILLISECONDS);
        assertTrue(swipeRefreshLayout.isRefreshing());
        assertEquals(MyConstants.START_URL, shadowOf(webView).getLastLoadedUrl());
        idleMainLooper(1, MILLISECONDS);
        assertFalse(swipeRefreshLayout.isRefreshing());
        assertEquals(shown, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void offlinePullShowsTheDialogAndStopsTheIndicator() throws Exception {
        MainActivity main = startFromLauncher();
        goOffline();
        SwipeRefreshLayout swipeRefreshLayout = pullDown(main);
        // Offline, the pull must end the indicator at once instead of waiting for the delayed
        // reload.
        assertFalse(swipeRefreshLayout.isRefreshing());
        assertEquals(main.getString(R.string.no_internet), latestDialogMessage());
    }

    @Test
    public void bannerSitsInTheAdViewContainer() throws Exception {
        MainActivity main = startFromLauncher();
        // The banner is added in code as the first child of the container whose id is adView.
        assertTrue(((ViewGroup) main.findViewById(R.id.adView)).getChildAt(0) instanceof AdView);
    }

    @Test
    public void showInterstitialAdsShowsALoadedAdAndRequestsAgainOnClose() throws Exception {
        MainActivity main = startFromLauncher();
        InterstitialAd ad = AdmobAds.interstitialAd;
        // startFromLauncher idles through the setup steps, so the first interstitial has already
        // finished loading.
        assertTrue(ad.isLoaded());
        MainActivity.LOADING_COUNTER = -3;
        // With a loaded ad the counter goes from -3 to 0 and show() consumes the ad; idling then
        // runs the stub's onAdClosed, after which interstitialAd is a new object, that is, a fresh
        // request.
        AdmobAds.ShowInterstitialAds(main);
        assertEquals(0, MainActivity.LOADING_COUNTER);
        assertFalse(ad.isLoaded());
        idleMainLooper();
        assertNotSame(ad, AdmobAds.interstitialAd);
    }

    @Test
    public void showInterstitialAdsWithNoLoadedAdCountsDownAndRequestsAgain() throws Exception {
        MainActivity main = startFromLauncher();
        // A fresh request that is never idled stays unloaded, which sets up the not-loaded branch.
        AdmobAds.AdmobInterstitialRequest(main);
        InterstitialAd loading = AdmobAds.interstitialAd;
        MainActivity.LOADING_COUNTER = 0;
        // Not loaded, the counter goes from 0 to -1 and the pending ad is replaced by yet another
        // request.
        AdmobAds.ShowInterstitialAds(main);
        assertEquals(-1, MainActivity.LOADING_COUNTER);
        assertNotSame(loading, AdmobAds.interstitialAd);
    }

    @Test
    public void backThenYesCountsTheExitAndFinishes() throws Exception {
        MainActivity main = startFromLauncher();
        clickExitDialog(main, DialogInterface.BUTTON_POSITIVE);
        assertTrue(main.isFinishing());
        // Shared preferences start empty in each test, so one Yes takes the stored exit count from
        // 0 to 1.
        assertEquals(1, AdmobAds.GetSharedPrefForAdmob(main));
    }

    @Test
    public void backThenNoKeepsTheAppRunning() throws Exception {
        MainActivity main = startFromLauncher();
        clickExitDialog(main, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(main.isFinishing());
        assertEquals(0, AdmobAds.GetSharedPrefForAdmob(main));
    }

    @Test
    public void exitAt9999ShowsALoadedAdAndFinishesWhenItCloses() throws Exception {
        MainActivity main = startFromLauncher();
        InterstitialAd ad = AdmobAds.interstitialAd;
        // A stored count of 9999 makes the next exit read back 0 and show the loaded ad instead of
        // finishing; the activity finishes only when idling runs the stub's posted onAdClosed.
        AdmobAds.PutSharedPrefForAdmob(main, 9999);
        AdmobAds.BackPressedCtrlAdmob(main);
        assertEquals(0, AdmobAds.GetSharedPrefForAdmob(main));
        assertFalse(ad.isLoaded());
        assertFalse(main.isFinishing());
        idleMainLooper();
        assertTrue(main.isFinishing());
    }

    @Test
    public void exitAt9999WithNoLoadedAdOrNoAdFinishesAtOnce() throws Exception {
        // Runs the same exit twice: once with a fresh, still unloaded request and once with no ad
        // at all; both must finish at once.
        for (boolean noAd : new boolean[] {false, true}) {
            MainActivity main = startFromLauncher();
            AdmobAds.AdmobInterstitialRequest(main);
            if (noAd) {
                AdmobAds.interstitialAd = null;
            }
            AdmobAds.PutSharedPrefForAdmob(main, 9999);
            AdmobAds.BackPressedCtrlAdmob(main);
            assertEquals(0, AdmobAds.GetSharedPrefForAdmob(main));
            assertTrue(main.isFinishing());
        }
    }

    @Test
    public void savedStateHoldsTheWebViewStateAndRecreationRestoresIt() throws Exception {
        ActivityController<MainActivity> controller = AppStart.follow(AppStart.launch().get());
        String shown = "https://example.com/next";
        // The shadow's history gives the WebView a current URL, which must survive in the
        // webViewState bundle and come back through recreate as the new WebView's getUrl.
        shadowOf((WebView) controller.get().findViewById(R.id.webview)).pushEntryToHistory(shown);
        Bundle outState = new Bundle();
        controller.saveInstanceState(outState);
        assertNotNull(outState.getBundle("webViewState"));
        assertEquals(shown, ((WebView) controller.recreate().get().findViewById(R.id.webview)).getUrl());
    }

    @Test
    public void oneSignalStartsWithTheNotificationHandler() throws Exception {
        // The handler is a static field, so it is cleared first to prove this start registers it.
        OneSignal.notificationOpenedHandler = null;
        startFromLauncher();
        assertTrue(OneSignal.notificationOpenedHandler instanceof ExampleNotificationOpenedHandler);
    }

    @Test
    public void admobErrorCodeNamesCodes0To3Only() {
        // Codes 0 to 3 are the stub AdRequest error codes, and each text must contain its own
        // number; 4 lies outside them and gives null.
        for (int code = 0; code <= 3; code++) {
            assertTrue(AdmobAds.AdmobErrorCode(code).contains("Hata Kodu: " + code));
        }
        assertNull(AdmobAds.AdmobErrorCode(4));
    }

    private static int color(int id) {
        // getColor(int) on Context resolves the colour resource under the test's configuration.
        return RuntimeEnvironment.getApplication().getColor(id);
    }

    private static void goOffline() {
        Context context = RuntimeEnvironment.getApplication();
        // A null active network makes AppMet.InternetCheck return false, which is how the app sees
        // being offline.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    private static String latestDialogMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private static void assertNoInternetScreen(MainActivity main) {
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(main.getString(R.string.no_internet), latestDialogMessage());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.webview).getVisibility());
        // The shadow records which resource the background was made from, so the no_internet_bg
        // drawable can be checked by id.
        assertEquals(R.drawable.no_internet_bg, shadowOf(main.findViewById(R.id.rl).getBackground()).getCreatedFromResId());
    }

    private static void clickExitDialog(MainActivity main, int button) {
        main.onBackPressed();
        assertEquals(main.getString(R.string.exit_question), latestDialogMessage());
        // Idling after the click lets the dismissal and any ad callbacks posted by
        // BackPressedCtrlAdmob run before the caller asserts.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idleMainLooper();
    }

    /** Drags the page down, then ends the spinner's animation, which only a real draw pass runs. */
    private static SwipeRefreshLayout pullDown(MainActivity main) throws Exception {
        // Pausing the Choreographer holds frame callbacks, so the refresh circle's animation never
        // reaches its end by itself.
        ShadowChoreographer.setPaused(true);
        SwipeRefreshLayout swipeRefreshLayout = main.findViewById(R.id.swiperefresh);
        long now = SystemClock.uptimeMillis();
        // Each row is an action and a y coordinate: down at 100, moves to 200 and 1200, up at
        // 1200, a drag of 1100 pixels, far past the distance that triggers a refresh.
        int[][] moves = {{MotionEvent.ACTION_DOWN, 100}, {MotionEvent.ACTION_MOVE, 200}, {MotionEvent.ACTION_MOVE, 1200}, {MotionEvent.ACTION_UP, 1200}};
        for (int[] move : moves) {
            swipeRefreshLayout.dispatchTouchEvent(MotionEvent.obtain(now, now, move[0], 100, move[1], 0));
        }
        idleMainLooper();
        assertTrue(swipeRefreshLayout.isRefreshing());
        // onAnimationEnd is protected in View, hence the reflection; SwipeRefreshLayout calls its
        // OnRefreshListener when the circle's animation ends, so ending it on each non-WebView
        // child is what runs the app's refresh handler.
        Method onAnimationEnd = View.class.getDeclaredMethod("onAnimationEnd");
        onAnimationEnd.setAccessible(true);
        for (int i = 0; i < swipeRefreshLayout.getChildCount(); i++) {
            if (!(swipeRefreshLayout.getChildAt(i) instanceof WebView)) {
                onAnimationEnd.invoke(swipeRefreshLayout.getChildAt(i));
            }
        }
        return swipeRefreshLayout;
    }
}
