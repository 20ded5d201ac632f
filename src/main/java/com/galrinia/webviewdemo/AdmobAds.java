/*
 * Shows a banner ad, loads and shows interstitial ads, and counts back presses in a private
 * SharedPreferences file. AdmobInterstitialRequest keeps one interstitial in the shared static
 * interstitialAd, which ShowInterstitialAds, BackPressedCtrlAdmob and MainActivity then read. Each
 * new request replaces that object, and any listener set on it later replaces the one set here.
 * BackPressedCtrlAdmob counts calls across launches through the Get, Put and Clear helpers, and
 * AdmobErrorCode turns load error codes into log text.
 */
package com.galrinia.webviewdemo;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AdmobAds {



    /**
     * Shared by every caller of AdmobInterstitialRequest; it is null until a request runs with
     * SHOW_INTERSTITIAL on, so each reader checks for null first.
     */
    public static InterstitialAd interstitialAd;
    /**
     * Key of the back press count inside the package-name-plus-sharedAdmob.xml preference file.
     */
    public static final String KEY_INT="KEY_ADMOB";
    public static final String KEY_RATE="KEY_RATE";
    public static final String KEY_RATE_CTRL="KEY_RATE_CTRL";

    /**
     * Holds the last count read and incremented by BackPressedCtrlAdmob; the stored preference
     * keeps the count across launches.
     */
    public static int backPressCount;

    static public void AdmobBanner(AdView adView, RelativeLayout relativeLayout){



        if(MyConstants.SHOW_BANNER) {
            // The ad unit and size are set before loadAd, because an AdView cannot build a request
            // without them.
            adView.setAdUnitId("ca-app-pub-3940256099942544/6300978111");
            adView.setAdSize(AdSize.SMART_BANNER);
            relativeLayout.addView(adView);
            AdRequest request = new AdRequest.Builder().build();
            adView.loadAd(request);

            // The listener is attached after loadAd; apart from logging failures, each callback
            // only defers to the base class.
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();

                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // The logged text comes from AdmobErrorCode and reads "null" for codes it does
                    // not map.
                    Log.d("BANNER_FAIL_ADMOB", String.valueOf(AdmobErrorCode(errorCode)));
                    super.onAdFailedToLoad(errorCode);

                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();

                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();

                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();

                }

                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                }
            });

        }



        }


    static public void AdmobInterstitialRequest(final Activity activity) {


        // With the flag off nothing is created, and interstitialAd keeps whatever an earlier call
        // left in it.
        if(MyConstants.SHOW_INTERSTITIAL) {

        // A fresh object is built on every call, so listeners set on the previous one, such as in
        // MainActivity, stop receiving events.
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId("ca-app-pub-9850849254250453/3824395794");
        AdRequest interstitialRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(interstitialRequest);


        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdClosed() {
                // A new interstitial starts loading as soon as one is dismissed, so a later show
                // call can find one ready.
                AdmobInterstitialRequest(activity);
                super.onAdClosed();


            }

            @Override
            public void onAdOpened() {

                super.onAdOpened();

            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {

                Log.d("INTERSTITIAL_FAIL_ADMOB",String.valueOf(AdmobErrorCode(errorCode)));
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdClicked() {

                // A click also starts a new request, which replaces the clicked ad's object.
                AdmobInterstitialRequest(activity);
                super.onAdClicked();
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }
        });

        }

    }

    /**
     * commit writes synchronously, so a GetSharedPrefForAdmob call right after it sees the new
     * count.
     */
    static public void PutSharedPrefForAdmob(Activity activity, int adCounter){
        SharedPreferences sharedPreferences=activity.getSharedPreferences(activity.getPackageName() + "sharedAdmob.xml",Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(KEY_INT,adCounter);
        editor.commit();
    }

    /**
     * Returns 0 when nothing is stored yet or after ClearSharedPrefForAdmob.
     */
    static public int GetSharedPrefForAdmob(Activity activity){
        SharedPreferences sharedPreferences=activity.getSharedPreferences(activity.getPackageName() + "sharedAdmob.xml",Activity.MODE_PRIVATE);
        return sharedPreferences.getInt(KEY_INT,0);
    }
    static public void ClearSharedPrefForAdmob(Activity activity){
        SharedPreferences sharedPreferences=activity.getSharedPreferences(activity.getPackageName() + "sharedAdmob.xml",Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * Every call finishes the activity. Below 9999 the stored count goes up by one. Once it has
     * reached 9999, the next call resets it to 0 and, if an interstitial is loaded, finishes only
     * when that ad closes. Example: with 9998 stored, a call writes 9999; the following call
     * clears it and tries the ad.
     */
    static public void BackPressedCtrlAdmob(final Activity activity) {

        if (GetSharedPrefForAdmob(activity) >= 9999) {

            ClearSharedPrefForAdmob(activity);

            // With no interstitialAd or none loaded, the activity finishes at once.
            if (interstitialAd != null && interstitialAd.isLoaded()) {

                interstitialAd.show();
                    // This listener replaces the reloading one from AdmobInterstitialRequest, so
                    // closing the ad finishes the activity instead of requesting another.
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            activity.finish();
                            super.onAdClosed();
                        }
                    });
                }
                        else {

                // Both branches finish the activity, whatever SHOW_INTERSTITIAL is.
                if(!MyConstants.SHOW_INTERSTITIAL) {
                    activity.finish();
                }else {

                    activity.finish();
                }

                }

            }

         else {

            // The count is read from storage rather than the static field, so it carries over
            // process restarts.
            backPressCount = GetSharedPrefForAdmob(activity);
            backPressCount++;
            PutSharedPrefForAdmob(activity, backPressCount);
            activity.finish();
        }
    }

    /**
     * On success LOADING_COUNTER resets to 0. Otherwise it drops by one and a new request replaces
     * interstitialAd and its listener. Example: two calls with nothing loaded take it from 0 to
     * -2.
     */
    static public void ShowInterstitialAds(Activity activity) {

        if (interstitialAd != null && interstitialAd.isLoaded()) {
        MainActivity.LOADING_COUNTER = 0;
        interstitialAd.show();
        }
        else {
            MainActivity.LOADING_COUNTER--;
        AdmobInterstitialRequest(activity);
        }
        }


    /**
     * Only the four AdRequest codes have cases, with no default; each message also names the code.
     */
    static public String AdmobErrorCode(int errorCode){

        String s =null;
        switch (errorCode){

            case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                s = "Reklam birimleriniz yeni olduğu için reklam gösterilemiyor. \n Hata Kodu: 0 - ERROR_CODE_INTERNAL_ERROR";
                break;
            case AdRequest.ERROR_CODE_INVALID_REQUEST:
                s = "Reklam birimlerinizi hatalı girdiniz için reklam gösterilemiyor. \n Hata Kodu: 1 - ERROR_CODE_INVALID_REQUEST";
                break;
            case AdRequest.ERROR_CODE_NETWORK_ERROR:
                s = "Ağ bağlantısı olmadığı için reklam gösterilemiyor. \n Hata Kodu: 2 - ERROR_CODE_NETWORK_ERROR";
                break;
            case AdRequest.ERROR_CODE_NO_FILL:
                s = "Admob şuanda size reklam veremiyor. \n Hata Kodu: 3 - ERROR_CODE_NO_FILL";
                break;


        }
        return s;

    }

    }
