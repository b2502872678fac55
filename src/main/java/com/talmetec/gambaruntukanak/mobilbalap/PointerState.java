/*
 * Keeps a copy of the positions in one MotionEvent so the gesture code can read them after the
 * event is recycled. Each set replaces the arrays, and getX/getY read the first finger, so they
 * throw before the first set.
 */
package com.talmetec.gambaruntukanak.mobilbalap;

import android.view.MotionEvent;

/**
 * The touch points of one motion event, less a finger that is lifting while others stay, and
 * whether any finger is still down.
 */
class PointerState {

    private float[] xs = new float[0];
    private float[] ys = new float[0];
    private boolean down = false;

    void set(MotionEvent event) {
        int action = event.getActionMasked();
        // On a pointer-up the lifting finger is dropped. Example: three fingers with index 1
        // lifting give count 2, and xs gets the values at indices 0 and 2.
        int lifted = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        int count = event.getPointerCount() - (lifted >= 0 ? 1 : 0);
        xs = new float[count];
        ys = new float[count];
        for (int i = 0, n = 0; i < event.getPointerCount(); i++) {
            if (i != lifted) {
                xs[n] = event.getX(i);
                ys[n] = event.getY(i);
                n++;
            }
        }
        // Only a full up or a cancel clears down; a pointer-up leaves it true, because fingers
        // remain.
        down = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
    }

    /**
     * Clones the arrays so that writing into the arrays the getters return cannot change the other
     * state.
     */
    void set(PointerState other) {
        xs = other.xs.clone();
        ys = other.ys.clone();
        down = other.down;
    }

    boolean isDown() {
        return down;
    }

    float getX() {
        return xs[0];
    }

    float getY() {
        return ys[0];
    }

    float[] getXs() {
        return xs;
    }

    float[] getYs() {
        return ys;
    }
}
