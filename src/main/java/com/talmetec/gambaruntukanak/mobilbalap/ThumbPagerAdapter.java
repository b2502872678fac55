/*
 * Feeds a ViewPager with thumbnail pages, one per row of the activity's clipArtGrid, each page
 * showing that row's four images. instantiateItem inflates a page, sizes and loads the four
 * thumbnails, and attaches one click listener per column that loads the high-resolution image. It
 * then adds the page to the pager, and destroyItem removes it. The page view itself is the key
 * object, which is why isViewFromObject compares by identity. No pager state is saved or restored.
 */
package com.talmetec.gambaruntukanak.mobilbalap;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

class ThumbPagerAdapter extends PagerAdapter {

    final ColorActivity activity;

    /**
     * The thumbnail fields are overwritten by each instantiateItem call. The pager also builds
     * neighbouring pages, so they may point to a page that is not on screen. selectedView is set
     * by the first page built and then only by clicks.
     */
    View              selectedView;
    ImageView         thumb1;
    ImageView         thumb2;
    ImageView         thumb3;
    ImageView         thumb4;
    /**
     * Inflates the page layout; it is obtained once from the Activity passed to the constructor.
     */
    LayoutInflater    inflater = null;

    public ThumbPagerAdapter(ColorActivity activity, Activity cxt) {
        this.activity = activity;
        inflater = (LayoutInflater) cxt.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // Each grid row is one page, so a grid with 3 rows gives 3 pages; columns 0 to 3 of each
        // row are read.
        return activity.clipArtGrid.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void startUpdate(View container) {
    }

    @Override
    public Object instantiateItem(View collection, int position) {
        // Inflated with no parent, so the layout attributes on the page root in XML are not
        // applied.
        View               thumbLayout = inflater.inflate(R.layout.thumbs, null);
        // Thumbnails are square at a sixth of the screen width, so a 1080-pixel-wide screen gives
        // 180 by 180 pixels, with 5 dp side margins. All four views share one params object.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) activity.screenWidth / 6, (int) activity.screenWidth / 6);
        params.setMargins(activity.dp(5), 0, activity.dp(5), 0);

        thumb1 = (ImageView) thumbLayout.findViewById(R.id.img1);
        thumb1.setLayoutParams(params);
        thumb2 = (ImageView) thumbLayout.findViewById(R.id.img2);
        thumb2.setLayoutParams(params);
        thumb3 = (ImageView) thumbLayout.findViewById(R.id.img3);
        thumb3.setLayoutParams(params);
        thumb4 = (ImageView) thumbLayout.findViewById(R.id.img4);
        thumb4.setLayoutParams(params);

        // Assets load in order, so one failure stops the remaining thumbnails of this page from
        // loading, but the page is still added and returned.
        try {
            Bitmap bm = ColorActivity.loadAsset(MainActivity.assetManager, activity.clipArtGrid[position][0]);
            thumb1.setImageBitmap(bm);
            bm = ColorActivity.loadAsset(MainActivity.assetManager, activity.clipArtGrid[position][1]);
            thumb2.setImageBitmap(bm);
            bm = ColorActivity.loadAsset(MainActivity.assetManager, activity.clipArtGrid[position][2]);
            thumb3.setImageBitmap(bm);
            bm = ColorActivity.loadAsset(MainActivity.assetManager, activity.clipArtGrid[position][3]);
            thumb4.setImageBitmap(bm);
        } catch (Exception e) {
            Log.e("Error:", "-" + e.toString());
        }

        if (selectedView == null) {
            selectedView = thumb1;
        }

        // Each listener captures this page's position, so taps load from the right grid row even
        // after later pages overwrite the thumb fields.
        thumb1.setOnClickListener(new FirstThumbClickListener(this, position));
        thumb2.setOnClickListener(new SecondThumbClickListener(this, position));
        thumb3.setOnClickListener(new ThirdThumbClickListener(this, position));
        thumb4.setOnClickListener(new FourthThumbClickListener(this, position));

        ((ViewPager) collection).addView(thumbLayout, 0);

        thumb1.destroyDrawingCache();
        thumb2.destroyDrawingCache();
        thumb3.destroyDrawingCache();
        thumb4.destroyDrawingCache();

        System.gc();
        return thumbLayout;
    }

    @Override
    public void destroyItem(View collection, int position, Object view) {
        ((ViewPager) collection).removeView((View) view);
    }

    @Override
    public void finishUpdate(View container) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }
}
