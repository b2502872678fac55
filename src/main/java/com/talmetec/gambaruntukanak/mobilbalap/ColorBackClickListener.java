/*
 * Click handler that swaps two panels: the constructor stores which layout to hide and which to
 * show, and each click sets the first to GONE and the second to VISIBLE.
 */
package com.talmetec.gambaruntukanak.mobilbalap;

import android.view.View;
import android.widget.LinearLayout;

/**
 * Closes the colour chooser and shows the tool bar again.
 */
class ColorBackClickListener implements View.OnClickListener {

    final ColorActivity activity;

    private final LinearLayout hiddenLayout;
    private final LinearLayout shownLayout;

    /**
     * The arguments are hidden then shown, the reverse of ClipBackClickListener's order, so
     * swapping them inverts the panels.
     */
    ColorBackClickListener(ColorActivity activity, LinearLayout hiddenLayout, LinearLayout shownLayout) {
        this.activity = activity;

        this.hiddenLayout = hiddenLayout;
        this.shownLayout  = shownLayout;
    }

    @Override
    public void onClick(View v) {
        hiddenLayout.setVisibility(View.GONE);
        shownLayout.setVisibility(View.VISIBLE);
    }
}
