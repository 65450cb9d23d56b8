/*
 * Base activity that sets up AdMob ads for its subclasses: a subclass calls initAds after
 * setContentView so the banner view can be found, and may later call showInterstitialAd. The
 * onResume and onPause callbacks keep the resumed flag up to date. The delayed interstitial checks
 * that flag, so no ad appears once the screen is paused or finishing. The handler created in
 * onCreate runs that delayed show, and the same callback dismisses the loading dialog.
 */
package com.zenvodor.internetpackage.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.zenvodor.internetpackage.R;
import com.zenvodor.internetpackage.ads.AdRequests;
import com.zenvodor.internetpackage.ads.InterstitialAds;
import com.zenvodor.internetpackage.ads.LoadingDialog;
import com.zenvodor.internetpackage.utility_package.AppPrefs;
import com.zenvodor.internetpackage.utility_package.AppUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

abstract public class AdSupportActivity extends AppCompatActivity implements AppPrefs {

    InterstitialAd interstitialAd;
    AdView adView;
    AdRequest adRequest;
    Dialog loadingDialog;

    /**
     * Set once an interstitial is scheduled and never cleared here, so each activity instance
     * schedules at most one.
     */
    boolean adShown = false;
    /**
     * When true, a layout without R.id.adView is accepted; when false, initAds throws if the view
     * is absent.
     */
    boolean adOptional = false;
    private Handler handler;
    /**
     * True between onResume and onPause; subclasses may also clear it to suppress a pending
     * interstitial.
     */
    boolean resumed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler();
    }

    /**
     * Must run after setContentView, because before that findViewById returns null and the method
     * throws unless adOptional is true.
     */
    protected void initAds() {
        MobileAds.initialize(getApplicationContext(), AppUtils.ADMOB_APP_ID);
        // Records in the "myprefs" preferences that ad initialization has run at least once.
        getSharedPreferences("myprefs", MODE_PRIVATE).edit().putBoolean("ads_initialized", true).apply();

        interstitialAd = InterstitialAds.getInterstitial(this);


        adView = findViewById(R.id.adView);
        if (adView != null) {
            adRequest = AdRequests.buildAdRequest();
            adView.loadAd(adRequest);
        } else if (!adOptional)
            throw new RuntimeException("Ad view not implemented nor declared false");

    }




    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // Runs on every resume, so returning to this screen counts again.
        InterstitialAds.recordBannerShown(getApplication(), this);
    }



    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }


    /**
     * Both conditions are needed: a paused but unfinished activity, or a finishing but still
     * resumed one, must not show the ad.
     */
    private boolean isActive() {
        return resumed && !isFinishing();
    }

    @Override
    public boolean showInterstitialAd() {

        // Returns true only when a loaded ad will be attempted after the delay, once per screen.
        if (interstitialAd.isLoaded() && !adShown) {
            // Set before posting so repeated calls during the 2000 ms delay return false instead
            // of stacking dialogs.
            adShown = true;

            showLoadingDialog();

            //Show Interstitial Ad
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {


                    //check to see if activity is active; if not, then do not show interstitial
                    if (isActive())
                        interstitialAd.show();

                    // Dismissed whether or not the ad was shown, so the dialog never outlives the
                    // delay on an inactive screen.
                    if (loadingDialog.isShowing())
                        loadingDialog.dismiss();

                }
            }, 2000);

            return true;
        } else
            return false;


    }

    private void showLoadingDialog() {
        // Each call creates a new dialog and replaces the field; adShown keeps it to one call.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
    }
}
