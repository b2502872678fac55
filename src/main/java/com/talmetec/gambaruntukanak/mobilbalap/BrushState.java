package com.talmetec.gambaruntukanak.mobilbalap;

import android.graphics.Bitmap;
import android.graphics.Paint;

/**
 * Holds brush paint and bitmap data. busy and pending both start false.
 */
public class BrushState {

    public Paint paint;
    public Bitmap bitmap;

    public int index;
    public int level;

    public boolean busy;
    public boolean pending;

    BrushState() {
        busy = false;
        pending = false;
    }

}
