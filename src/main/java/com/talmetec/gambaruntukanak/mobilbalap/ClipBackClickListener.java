package com.talmetec.gambaruntukanak.mobilbalap;

import android.view.View;
import android.widget.LinearLayout;

/**
 * Closes the clip-art panel, shows the tool bar and gives touches back to the colouring view.
 */
class ClipBackClickListener implements View.OnClickListener {

    final ColorActivity activity;

    private final LinearLayout shownLayout;
    private final LinearLayout hiddenLayout;

    ClipBackClickListener(ColorActivity activity, LinearLayout shownLayout, LinearLayout hiddenLayout) {
        this.activity = activity;

        this.shownLayout = shownLayout;
        this.hiddenLayout= hiddenLayout;
    }

    @Override
    public void onClick(View v) {
        activity.photoSortView.setPSVFocus(false);
        shownLayout.setVisibility(View.VISIBLE);
        hiddenLayout.setVisibility(View.GONE);
    }
}
