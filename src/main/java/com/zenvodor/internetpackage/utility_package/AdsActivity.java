/*
 * Shows the ad layout and starts its ads through the inherited initAds; all other behaviour comes
 * from AdSupportActivity.
 */
package com.zenvodor.internetpackage.utility_package;

import android.os.Bundle;

import com.zenvodor.internetpackage.R;
import com.zenvodor.internetpackage.ui.AdSupportActivity;

/**
 * Ad screen the launcher's back opens for a result. Leaving it with back gives RESULT_CANCELED,
 * on which the launcher closes.
 */
public class AdsActivity extends AdSupportActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ads);
        initAds();
    }
}
