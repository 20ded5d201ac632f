/*
 * Hosts a full-screen WebView that loads MyConstants.START_URL, with a banner ad, a loading
 * spinner and pull-to-refresh. onCreate requests the interstitial, binds the views and applies
 * setWebSettings. Only then does it attach the WebViewClient and load the page, or show a
 * no-internet background when AppMet reports no connection. onPageFinished hooks the shared
 * AdmobAds interstitial so it shows as soon as it loads. Back presses go to AppMet.exitDialog, and
 * the WebView state saved in onSaveInstanceState is restored in onCreate.
 */
package com.galrinia.webviewdemo;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.onesignal.OneSignal;
import com.victor.loading.rotate.RotateLoading;

public class MainActivity extends AppCompatActivity {

    WebView view1;
    RotateLoading rotateLoading;
    RelativeLayout relativeLayout;
    RelativeLayout adview;
    SwipeRefreshLayout swipeRefreshLayout;

    WebView webview;
    /**
     * Reset to 0 by AdmobAds.ShowInterstitialAds when an ad shows, and decremented when none is
     * loaded; as a byte it wraps from -128 to 127.
     */
    public static byte LOADING_COUNTER = 0;
    /**
     * Raised to at least 1 each time a page starts loading while online.
     */
    public static int running;
    WebSettings webSettings;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Runs before the WebViewClient is set so that AdmobAds.interstitialAd exists when
        // onPageFinished sets its listener. With SHOW_INTERSTITIAL off it can be null, and then
        // onPageFinished sets none.
        AdmobAds.AdmobInterstitialRequest(this);
        setContentView(R.layout.activity_main);
        getSupportActionBar().hide();
        OneSignal.startInit(this)
                .setNotificationOpenedHandler(new ExampleNotificationOpenedHandler())
                .init();

        webview = findViewById(R.id.webview);
        rotateLoading = findViewById(R.id.rotateloading);
        relativeLayout = findViewById(R.id.rl);
        swipeRefreshLayout = findViewById(R.id.swiperefresh);
        webSettings = webview.getSettings();
        adview = findViewById(R.id.adView);
        // Raised so the spinner draws above the WebView that shares its layout.
        rotateLoading.bringToFront();
        // Settings are applied before any URL loads, so JavaScript, storage and cache mode hold
        // for the first page.
        setWebSettings(webSettings);
        AdmobAds.AdmobBanner(new AdView(this), adview);
        SwipeRefresh();

        // Any touch stops the spinner; returning false still lets the WebView handle the touch.
        webview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                rotateLoading.stop();
                return false;

            }
        });

        // Connectivity is checked here and again at each page start, so losing the network later
        // shows the dialog on the next navigation.
        if (AppMet.InternetCheck(this)) {
            webview.setVisibility(View.VISIBLE);

            webview.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    if (AppMet.InternetCheck(MainActivity.this)) {
                        rotateLoading.start();
                        running = Math.max(running, 1);
                        webview.setVisibility(View.VISIBLE);
                        super.onPageStarted(view, url, favicon);
                    } else {
                        // When offline, the WebView is hidden behind the no-internet background.
                        AppMet.NoInternetDialog(MainActivity.this);
                        webview.setVisibility(View.INVISIBLE);
                        relativeLayout.setBackgroundResource(R.drawable.no_internet_bg);

                    }
                }

                @Override
                public void onPageFinished(WebView view, String url) {

                    rotateLoading.stop();
                    Toast.makeText(MainActivity.this, "Oyun Yükleniyor...", Toast.LENGTH_LONG).show();
                    // This listener replaces the reloading one from AdmobInterstitialRequest, so
                    // the ad now shows as soon as it loads and no longer reloads on close or
                    // click.
                    if (AdmobAds.interstitialAd != null) {
                        AdmobAds.interstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdLoaded() {
                                AdmobAds.ShowInterstitialAds(MainActivity.this);
                                super.onAdLoaded();

                            }
                        });
                    }

                    super.onPageFinished(view, url);
                }

            });
            webview.setWebChromeClient(new WebChromeClient());
            // After a recreation the saved WebView state comes back in place of the start page.
            Bundle webViewBundle = savedInstanceState == null ? null : savedInstanceState.getBundle("webViewState");
            // restoreState returns null when it cannot restore, and then the start page loads as
            // on a fresh launch.
            if (webViewBundle == null || webview.restoreState(webViewBundle) == null) {
                webview.loadUrl(MyConstants.START_URL);
            }
        } else {
            AppMet.NoInternetDialog(MainActivity.this);
            webview.setVisibility(View.INVISIBLE);
            relativeLayout.setBackgroundResource(R.drawable.no_internet_bg);

        }
    }


    private void SwipeRefresh() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // When offline, the dialog shows and the refresh indicator stops.
                if (!AppMet.InternetCheck(MainActivity.this)) {
                    AppMet.NoInternetDialog(MainActivity.this);
                    swipeRefreshLayout.setRefreshing(false);
                } else {
                    webview.setVisibility(View.VISIBLE);
                    swipeRefreshLayout.setRefreshing(true);
                    // The Handler is built on the UI thread, so after 1453 ms the indicator hides
                    // and the current URL reloads there.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            swipeRefreshLayout.setRefreshing(false);
                            webview.loadUrl(webview.getUrl());
                        }
                    }, 1453);
                }
            }
        });
    }

    /**
     * Sets cookies, JavaScript, DOM storage, caching and file access for the webview field, so it
     * must run after findViewById. LOAD_NO_CACHE sends every load to the network even though app
     * cache and databases are on.
     */
    public void setWebSettings(WebSettings webSettings) {
        this.webSettings = webSettings;
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.setAcceptThirdPartyCookies(webview, true);
        }
        String path = getFilesDir().getPath();
        // Example: for a files dir ending in /pkg/files, the prefix up to /pkg gets
        // DATABASES_SUB_FOLDER appended; the result is used only below KitKat.
        String databasePath = path.substring(0, path.lastIndexOf("/")) + MyConstants.DATABASES_SUB_FOLDER;
        webSettings.setBuiltInZoomControls(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.OFF);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowContentAccess(true);
        webSettings.supportZoom();
        webSettings.setGeolocationEnabled(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSaveFormData(true);
        webSettings.setSavePassword(true);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        // Hardware layer from KitKat on, software layer on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webview.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            webSettings.setDatabasePath(databasePath);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webview, true);
        }
    }

    /**
     * super is not called, so the back key does not finish the activity here; AppMet.exitDialog
     * handles it.
     */
    @Override
    public void onBackPressed() {


        AppMet.exitDialog(this);


    }

    /**
     * Stores the WebView history under webViewState, the key onCreate reads back.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Bundle webViewBundle = new Bundle();
        webview.saveState(webViewBundle);
        outState.putBundle("webViewState", webViewBundle);
    }
}
