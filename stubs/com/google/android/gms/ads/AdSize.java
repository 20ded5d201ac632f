/*
 * Stand-in for the AdMob SDK's AdSize (com.google.android.gms.ads): there is no ad server here,
 * so a size is only a name.
 */
package com.google.android.gms.ads;

public class AdSize {

    public static final AdSize SMART_BANNER = new AdSize();
}
