package com.talmetec.gambaruntukanak.mobilbalap;

import com.google.android.gms.ads.AdListener;

/**
 * Shows the interstitial as soon as a requested one has loaded.
 */
class InterstitialAdListener extends AdListener {

    @Override
    public void onAdLoaded() {
        InterstitialAds.interstitial.show();
    }
}
