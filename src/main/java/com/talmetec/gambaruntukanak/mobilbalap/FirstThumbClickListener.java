/*
 * Handles a tap on the first thumbnail of a pager page. It moves the adapter's selected marker to
 * the tapped view and loads the high-resolution version of column 0 of that page's clip-art row
 * into the photo sort view.
 */
package com.talmetec.gambaruntukanak.mobilbalap;

import android.util.Log;
import android.view.View;

class FirstThumbClickListener implements View.OnClickListener {

    final ThumbPagerAdapter pagerAdapter;

    private final int position;

    FirstThumbClickListener(ThumbPagerAdapter pagerAdapter, int position) {
        this.pagerAdapter = pagerAdapter;

        this.position  = position;
    }

    @Override
    public void onClick(View v) {
        pagerAdapter.selectedView.setSelected(false);
        v.setSelected(true);
        pagerAdapter.selectedView = v;
        try {
            String filename = pagerAdapter.activity.clipArtGrid[position][0];
            // Every "thumbs" in the path becomes "hd", so "a/thumbs/x.png" loads "a/hd/x.png";
            // load failures are only logged.
            filename = filename.replace("thumbs", "hd");
            pagerAdapter.activity.photoSortView.loadImage(pagerAdapter.activity, filename, MainActivity.assetManager);
        } catch (Exception ex) {
            Log.e("Error", "Error:" + ex.getMessage());
        }
    }
}
