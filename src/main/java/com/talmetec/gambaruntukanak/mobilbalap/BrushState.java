/*
 * Plain data holder for brush paint, overlay bitmap, picture index, fill colour, draw and fill
 * flags and level, plus busy and pending flags, which start false.
 */
package com.talmetec.gambaruntukanak.mobilbalap;

import android.graphics.Bitmap;
import android.graphics.Paint;

public class BrushState {

    public Paint brushPaint;
    public Bitmap overlayBitmap;

    public int pictureIndex;
    public int fillColor;
    public boolean fillEnabled;
    public boolean drawEnabled;
    public int level;

    public boolean busy;
    public boolean pending;

    BrushState() {
        busy = false;
        pending = false;
    }

}
