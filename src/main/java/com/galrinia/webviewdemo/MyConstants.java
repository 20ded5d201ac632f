package com.galrinia.webviewdemo;

/**
 * App-wide switches and addresses.
 */
public class MyConstants {

    public static final boolean SHOW_BANNER = true;
    public static final boolean SHOW_INTERSTITIAL = true;
    /**
     * The game's address that MainActivity loads: change it to the game's own page.
     */
    public static final String START_URL = "https://example.com/";
    /**
     * Appended to the app's data folder for the WebView database.
     */
    public static final String DATABASES_SUB_FOLDER = "/databases";
}
