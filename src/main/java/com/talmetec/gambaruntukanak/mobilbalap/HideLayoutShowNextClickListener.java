/*
 * Leaves the current picture and opens the next one. It swaps two layouts, frees and unfocuses the
 * photo sort view, advances the picture index with wraparound, asks any live flood fill to stop,
 * and reloads.
 */
package com.talmetec.gambaruntukanak.mobilbalap;

import android.view.View;
import android.widget.LinearLayout;

class HideLayoutShowNextClickListener implements View.OnClickListener {

    final ColorActivity activity;

    private final LinearLayout hiddenLayout;
    private final LinearLayout shownLayout;

    HideLayoutShowNextClickListener(ColorActivity activity, LinearLayout hiddenLayout, LinearLayout shownLayout) {
        this.activity = activity;

        this.hiddenLayout = hiddenLayout;
        this.shownLayout  = shownLayout;
    }

    @Override
    public void onClick(View v) {
        hiddenLayout.setVisibility(View.GONE);
        shownLayout.setVisibility(View.VISIBLE);

        activity.photoSortView.recycleResources();
        activity.photoSortView.setPSVFocus(false);

        activity.currentIndex++;
        activity.active = true;
        // The index wraps past the end: with minIndex 0 and maxIndex 5, index 5 becomes 6 and then
        // 0.
        if (activity.currentIndex > activity.maxIndex) {
            activity.currentIndex = activity.minIndex;
        }
        // Ask a running flood fill to stop before switching pictures
        if (activity.colorView.floodThread != null && activity.colorView.floodThread.isAlive()) {
            activity.colorView.stopRequested = true;
        }
        activity.hasSavedState = false;
        activity.loadPicture();
    }
}
