/*
 * Switches the colouring screen to the brush tool: on click it shows one layout, hides the other,
 * sets the tool icon's background to the brush image and clears the colour view's fill flag.
 */
package com.talmetec.gambaruntukanak.mobilbalap;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

class BrushToolClickListener implements View.OnClickListener {

    final ColorActivity activity;

    private final LinearLayout shownLayout;
    private final LinearLayout hiddenLayout;
    private final ImageView    toolIcon;

    BrushToolClickListener(ColorActivity activity, LinearLayout shownLayout, LinearLayout hiddenLayout, ImageView toolIcon) {
        this.activity = activity;

        this.shownLayout = shownLayout;
        this.hiddenLayout= hiddenLayout;
        this.toolIcon    = toolIcon;
    }

    @Override
    public void onClick(View v) {
        shownLayout.setVisibility(View.VISIBLE);
        hiddenLayout.setVisibility(View.GONE);
        toolIcon.setBackgroundResource(R.drawable.xbrush2);
        // FillToolClickListener sets this same flag back to true.
        activity.colorView.fillEnabled = false;
    }
}
