package com.talmetec.gambaruntukanak.mobilbalap;

/**
 * A sticker's transform as a gesture sees it: centre, scale (uniform, or x and y), angle in
 * radians, and the flags that say which of the scales and the angle the gesture may change.
 */
class TransformSink {

    float centerX;
    float centerY;
    boolean scaleEnabled;
    float scale;
    boolean scaleXYEnabled;
    float scaleX;
    float scaleY;
    boolean angleEnabled;
    float angle;

    void set(float centerX, float centerY, boolean scaleEnabled, float scale, boolean scaleXYEnabled,
            float scaleX, float scaleY, boolean angleEnabled, float angle) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.scaleEnabled = scaleEnabled;
        this.scale = scale;
        this.scaleXYEnabled = scaleXYEnabled;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.angleEnabled = angleEnabled;
        this.angle = angle;
    }
}
