package com.talmetec.gambaruntukanak.mobilbalap;

import android.view.MotionEvent;

/**
 * Turns touches into sticker moves. A finger that goes down on a sticker picks the topmost one and
 * selects it; one finger drags it, two scale it by the change in their distance and turn it by the
 * change in their angle; lifting the last finger ends the gesture. A touch that finds no sticker is
 * not taken, so it reaches the view below.
 */
class TouchGestureDetector<T> {

    final StickerCallbacks callbacks;

    private final PointerState pointer = new PointerState();
    /** The sticker's transform when the current number of fingers went down. */
    private final TransformSink start = new TransformSink();
    private final TransformSink current = new TransformSink();
    private T selected;
    private float startMidX;
    private float startMidY;
    private float startDistance;
    private float startAngle;

    TouchGestureDetector(StickerCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @SuppressWarnings("unchecked")
    boolean onTouchEvent(MotionEvent event) {
        pointer.set(event);
        boolean taken = selected != null;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                selected = (T) callbacks.pickStickerAt(pointer);
                taken = selected != null;
                if (taken) {
                    callbacks.selectSticker(selected, pointer);
                    anchor();
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                if (taken) {
                    anchor();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (taken) {
                    move();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (taken) {
                    selected = null;
                    callbacks.selectSticker(null, pointer);
                }
                break;
            default:
                break;
        }
        return taken;
    }

    private void anchor() {
        callbacks.describeSticker(selected, start);
        float[] xs = pointer.getXs();
        float[] ys = pointer.getYs();
        startMidX = middle(xs);
        startMidY = middle(ys);
        if (xs.length > 1) {
            startDistance = (float) Math.hypot(xs[1] - xs[0], ys[1] - ys[0]);
            startAngle = (float) Math.atan2(ys[1] - ys[0], xs[1] - xs[0]);
        }
    }

    private void move() {
        float[] xs = pointer.getXs();
        float[] ys = pointer.getYs();
        current.set(start.centerX + middle(xs) - startMidX, start.centerY + middle(ys) - startMidY,
                start.scaleEnabled, start.scale, start.scaleXYEnabled, start.scaleX, start.scaleY,
                start.angleEnabled, start.angle);
        if (xs.length > 1 && startDistance > 0) {
            float ratio = (float) Math.hypot(xs[1] - xs[0], ys[1] - ys[0]) / startDistance;
            if (start.scaleEnabled) {
                current.scale = start.scale * ratio;
            }
            if (start.scaleXYEnabled) {
                current.scaleX = start.scaleX * ratio;
                current.scaleY = start.scaleY * ratio;
            }
            if (start.angleEnabled) {
                current.angle = start.angle + (float) Math.atan2(ys[1] - ys[0], xs[1] - xs[0]) - startAngle;
            }
        }
        callbacks.transformSticker(selected, current, pointer);
    }

    /** Halfway between the first two fingers, or the one finger's place. */
    private static float middle(float[] positions) {
        return positions.length > 1 ? (positions[0] + positions[1]) / 2 : positions[0];
    }
}
