/*
 * Keeps one process-wide interstitial ad and a persisted banner counter. The ad is created lazily
 * on the first request and reloaded after each close. It shares one request object, built once at
 * creation, with its listener. The counter lives in a private preferences file and only advances
 * past a multiple of four once an interstitial has been shown.
 */
package com.zenvodor.internetpackage.ads;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.zenvodor.internetpackage.utility_package.AppPrefs;
import com.zenvodor.internetpackage.utility_package.AppUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Builds Interstitials and counts shown banners
 */

public class InterstitialAds {

    /**
     * Static, so it outlives any single activity; it is null until the first getInterstitial call
     * and is never reset.
     */
    private static InterstitialAd interstitial;

    /**
     * Singleton Approach to building the interstitial
     * ad.
     */
    public static InterstitialAd getInterstitial(Context context){
        if(interstitial==null){
            final AdRequest adRequest=AdRequests.buildAdRequest();
            // Built on the application context, so the static ad is not tied to the activity that
            // first asked for it.
            interstitial=new InterstitialAd(context.getApplicationContext());
            interstitial.setAdUnitId(AppUtils.getInterstitialAdUnitId());

            interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // reload once the ad is done so the next one is ready
                    interstitial.loadAd(adRequest);
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }
            });
            // Loading starts here but finishes later, so the ad returned below may not be loaded
            // yet on the first call.
            interstitial.loadAd(adRequest);
        }

        return interstitial;
    }

    public static void recordBannerShown(Application application, AppPrefs prefs){
        // The count is kept under "banner_count" in the "myprefs" file; the AppPrefs argument is
        // only asked whether an interstitial was shown.
        SharedPreferences preferences=application.getSharedPreferences("myprefs",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=preferences.edit();
        int bannerCount=preferences.getInt("banner_count",0);
        // on every fourth banner the count only advances once the check passes
        if(bannerCount>0 && bannerCount % 4==0){
            if(!prefs.isInterstitialShown()){
                bannerCount--;
            }
        }
        // With a stored 8 and no interstitial shown, the decrement above and this increment cancel
        // and 8 is written back; once one is shown, 9 is written. A stored 0 always becomes 1.
        bannerCount++;
        editor.putInt("banner_count",bannerCount);
        editor.apply();
    }
}
