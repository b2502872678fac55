/*
 * Saves the current picture on each click and counts the saves; the third click resets the count
 * and, if ads are enabled, requests an interstitial ad.
 */
package com.talmetec.gambaruntukanak.mobilbalap;

import android.view.View;

class InterstitialClickListener implements View.OnClickListener {

    final ColorActivity activity;

    InterstitialClickListener(ColorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.saveCurrentPicture();
        activity.saveCount++;
        // Every third click shows an interstitial when ads are enabled
        if (activity.saveCount >= 3) {
            activity.saveCount = 0;
            if (MainActivity.adsEnabled == 1) {
                InterstitialAds.requestInterstitialAd();
            }
        }
    }
}
