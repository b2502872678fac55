package com.talmetec.gambaruntukanak.mobilbalap;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

/**
 * Sizes and loads the picture once, on the first layout after onCreate, when the laid-out screen
 * shows the room the palettes and bars leave: the picture gets the largest square of that area.
 */
class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final ColorActivity activity;

    private final LinearLayout mainView;
    private final Object data;

    LayoutReadyListener(ColorActivity activity, LinearLayout mainView, Object data) {
        this.activity = activity;

        this.mainView = mainView;
        this.data     = data;
    }

    @Override
    public void onGlobalLayout() {
        if (!activity.loaded) {
            return;
        }
        activity.loaded = false;
        View pictureArea = (View) mainView.findViewById(R.id.gambar_layout).getParent();
        activity.applyState(data, Math.min(pictureArea.getWidth(), pictureArea.getHeight()));
    }
}
