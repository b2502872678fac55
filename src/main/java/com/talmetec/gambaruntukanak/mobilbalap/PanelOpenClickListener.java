/*
 * Gives the photo sort view focus, then shows one layout and hides another.
 * HideLayoutShowNextClickListener does the reverse layout swap and clears that focus.
 */
package com.talmetec.gambaruntukanak.mobilbalap;

import android.view.View;
import android.widget.LinearLayout;

class PanelOpenClickListener implements View.OnClickListener {

    final ColorActivity activity;

    private final LinearLayout shownLayout;
    private final LinearLayout hiddenLayout;

    PanelOpenClickListener(ColorActivity activity, LinearLayout shownLayout, LinearLayout hiddenLayout) {
        this.activity = activity;

        this.shownLayout = shownLayout;
        this.hiddenLayout= hiddenLayout;
    }

    @Override
    public void onClick(View v) {
        activity.photoSortView.setPSVFocus(true);
        shownLayout.setVisibility(View.VISIBLE);
        hiddenLayout.setVisibility(View.GONE);
    }
}
