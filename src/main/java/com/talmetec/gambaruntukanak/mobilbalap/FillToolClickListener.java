/*
 * Switches the colouring screen to the fill tool: on click it shows one layout, hides the other,
 * sets the tool icon's background to the fill image and sets the colour view's fill flag.
 */
package com.talmetec.gambaruntukanak.mobilbalap;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

class FillToolClickListener implements View.OnClickListener {

    final ColorActivity activity;

    private final LinearLayout shownLayout;
    private final LinearLayout hiddenLayout;
    private final ImageView    toolIcon;

    FillToolClickListener(ColorActivity activity, LinearLayout shownLayout, LinearLayout hiddenLayout, ImageView toolIcon) {
        this.activity = activity;

        this.shownLayout = shownLayout;
        this.hiddenLayout= hiddenLayout;
        this.toolIcon    = toolIcon;
    }

    @Override
    public void onClick(View v) {
        shownLayout.setVisibility(View.VISIBLE);
        hiddenLayout.setVisibility(View.GONE);
        toolIcon.setBackgroundResource(R.drawable.xfill2);
        // BrushToolClickListener clears this same flag again.
        activity.colorView.fillEnabled = true;
    }
}
