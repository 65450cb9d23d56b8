/*
 * Builds the Google Mobile Ads request used by the ad classes, registering a fixed set of devices
 * as test devices so those devices get test ads.
 */
package com.zenvodor.internetpackage.ads;

import com.google.android.gms.ads.AdRequest;

/**
 * Returns an ad request object
 */

public class AdRequests {

    /**
     * Builds a new request on every call and caches nothing, so a caller that wants to reuse one
     * request must keep it, as the interstitial code does.
     */
    public static AdRequest buildAdRequest() {
        return new AdRequest.Builder()
                .addTestDevice("577BC323FE16DEA1BAE8C5CD419E0E67")
                .addTestDevice("6208AE7ED64630BCF29441AB0AE5B002")
                .addTestDevice("792C5DD12646C17CAEE4B69824788C48")
                .addTestDevice("6819E7754D43A5EED328BE970A982C82")
                .addTestDevice("0BFD692BF51986F73E002BDB21E3974E")
                .addTestDevice("578C4501828BACAA95235F149C02D1C8")
                .addTestDevice("CEB0F8A3648B83C6E506F2AEA0705B75")
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .build();
    }
}
