package com.talmetec.gambaruntukanak.mobilbalap;

import android.util.Log;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;

/**
 * Shows the banner on the colouring screen, added once to its main layout, when it has loaded; a
 * failed load is only logged.
 */
class AdStatusListener extends AdListener {

    final ColorActivity activity;

    AdStatusListener(ColorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        if (activity.adView.getParent() == null) {
            ((LinearLayout) activity.findViewById(R.id.main_layout)).addView(activity.adView);
        }
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        Log.e("Banner", "Failed to load: " + errorCode);
    }
}
