package com.talmetec.gambaruntukanak.mobilbalap;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * One movable picture on the sticker view, drawn at its centre, scale and angle (radians). Its box
 * on the view is the scaled picture around the centre.
 */
class Sticker {

    private final PhotoSortrView view;
    private final Bitmap bitmap;
    private BitmapDrawable drawable;
    private float centerX;
    private float centerY;
    private float scaleX = 1.f;
    private float scaleY = 1.f;
    private float angle = 0.f;

    Sticker(PhotoSortrView view, Bitmap bitmap, Resources res) {
        this.view = view;
        this.bitmap = bitmap;
    }

    /**
     * Makes the drawable and places the sticker in the middle of the view, unscaled and unturned.
     */
    void load(Resources res) {
        drawable = new BitmapDrawable(res, bitmap);
        drawable.setBounds(-bitmap.getWidth() / 2, -bitmap.getHeight() / 2,
                bitmap.getWidth() - bitmap.getWidth() / 2, bitmap.getHeight() - bitmap.getHeight() / 2);
        centerX = view.getWidth() / 2.f;
        centerY = view.getHeight() / 2.f;
        scaleX = 1.f;
        scaleY = 1.f;
        angle = 0.f;
    }

    void unload() {
        drawable = null;
    }

    void draw(Canvas canvas) {
        if (drawable == null) {
            return;
        }
        canvas.save();
        canvas.translate(centerX, centerY);
        canvas.rotate((float) Math.toDegrees(angle));
        canvas.scale(scaleX, scaleY);
        drawable.draw(canvas);
        canvas.restore();
    }

    /**
     * Takes the sink's centre, angle and scale (its x and y scales when those are the ones a
     * gesture changes, else its uniform one); true when any of them changed.
     */
    boolean setTransform(TransformSink sink) {
        float newScaleX = sink.scaleXYEnabled ? sink.scaleX : sink.scale;
        float newScaleY = sink.scaleXYEnabled ? sink.scaleY : sink.scale;
        boolean changed = sink.centerX != centerX || sink.centerY != centerY
                || newScaleX != scaleX || newScaleY != scaleY || sink.angle != angle;
        centerX = sink.centerX;
        centerY = sink.centerY;
        scaleX = newScaleX;
        scaleY = newScaleY;
        angle = sink.angle;
        return changed;
    }

    boolean containsPoint(float x, float y) {
        return x >= getMinX() && x <= getMaxX() && y >= getMinY() && y <= getMaxY();
    }

    Drawable getDrawable() {
        return drawable;
    }

    float getCenterX() {
        return centerX;
    }

    float getCenterY() {
        return centerY;
    }

    float getScaleX() {
        return scaleX;
    }

    float getScaleY() {
        return scaleY;
    }

    float getAngle() {
        return angle;
    }

    float getMinX() {
        return centerX - scaleX * bitmap.getWidth() / 2;
    }

    float getMaxX() {
        return centerX + scaleX * bitmap.getWidth() / 2;
    }

    float getMinY() {
        return centerY - scaleY * bitmap.getHeight() / 2;
    }

    float getMaxY() {
        return centerY + scaleY * bitmap.getHeight() / 2;
    }
}
