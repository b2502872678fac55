/*
 * Click handler that forwards each click to the colouring screen's sticker view through the
 * activity it keeps.
 */
package com.talmetec.gambaruntukanak.mobilbalap;

import android.view.View;

/**
 * Deletes the selected sticker.
 */
class ClipDeleteClickListener implements View.OnClickListener {

    final ColorActivity activity;

    ClipDeleteClickListener(ColorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.photoSortView.removeActiveSticker();
    }
}
