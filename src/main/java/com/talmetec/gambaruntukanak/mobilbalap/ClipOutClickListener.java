package com.talmetec.gambaruntukanak.mobilbalap;

import android.view.View;

/**
 * Starts the current picture afresh: a running fill is asked to stop, the stickers go and the same
 * picture is loaded again over an empty colouring layer.
 */
class ClipOutClickListener implements View.OnClickListener {

    final ColorActivity activity;

    ClipOutClickListener(ColorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.colorView.floodThread != null && activity.colorView.floodThread.isAlive()) {
            activity.colorView.stopRequested = true;
        }
        activity.photoSortView.recycleResources();
        activity.hasSavedState = false;
        activity.loadPicture();
    }
}
