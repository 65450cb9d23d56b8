/*
 * Lets the ad counter start an interstitial through any screen without knowing its type. A screen
 * needs to implement only showInterstitialAd, since isInterstitialShown defaults to it.
 */
package com.zenvodor.internetpackage.utility_package;

/**
 * What the ad counter needs from a screen. AdSupportActivity implements only showInterstitialAd();
 * InterstitialAds.recordBannerShown asks isInterstitialShown() on every fourth banner, and that
 * call is where the interstitial is started.
 */
public interface AppPrefs {

    /**
     * Starts showing an interstitial; true when a loaded one will be shown.
     */
    boolean showInterstitialAd();

    /**
     * Asked on every fourth banner. By default it starts the interstitial through
     * showInterstitialAd() and reports whether one will be shown, so the count only advances then.
     */
    default boolean isInterstitialShown() {
        return showInterstitialAd();
    }
}
