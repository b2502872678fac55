package com.talmetec.gambaruntukanak.mobilbalap;

import android.view.View;
import android.widget.LinearLayout;

/**
 * Click handler that hides one panel, shows another and moves the activity back to the previous
 * picture, wrapping from the first to the last.
 */
class ClipPrevClickListener implements View.OnClickListener {

    final ColorActivity activity;

    private final LinearLayout hiddenLayout;
    private final LinearLayout shownLayout;

    ClipPrevClickListener(ColorActivity activity, LinearLayout hiddenLayout, LinearLayout shownLayout) {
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

        activity.currentIndex--;
        activity.active = true;
        if (activity.currentIndex < activity.minIndex) {
            activity.currentIndex = activity.maxIndex;
        }
        // Ask a running flood fill to stop before switching pictures
        if (activity.colorView.floodThread != null && activity.colorView.floodThread.isAlive()) {
            activity.colorView.stopRequested = true;
        }
        activity.hasSavedState = false;
        activity.loadPicture();
    }
}
