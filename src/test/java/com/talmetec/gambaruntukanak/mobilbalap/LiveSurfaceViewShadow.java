package com.talmetec.gambaruntukanak.mobilbalap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The host's stand-in for a SurfaceView's surface, used by the tests and the start alike:
 * Robolectric's own holder has no surface, so ColorGFX's render loop would stop at once. This one
 * reports a valid surface, hands out a canvas over a bitmap the size of the view, and keeps the
 * last posted frame; a post waits about one display frame, as a real surface does, and a canvas
 * that was never posted keeps the surface locked, so that further locks give null.
 */
@Implements(SurfaceView.class)
public class LiveSurfaceViewShadow extends ShadowSurfaceView {

    private final Surface surface = new Surface() {
        @Override
        public boolean isValid() {
            return true;
        }
    };
    private final Holder holder = new Holder();
    private Bitmap back;
    private Bitmap frame;
    private boolean locked;

    @Override
    @Implementation
    protected SurfaceHolder getHolder() {
        return holder;
    }

    /** The last frame the view posted, or null before its first. */
    public synchronized Bitmap getFrame() {
        return frame == null ? null : frame.copy(Bitmap.Config.ARGB_8888, false);
    }

    private class Holder extends FakeSurfaceHolder {

        @Override
        public Surface getSurface() {
            return surface;
        }

        @Override
        public Canvas lockCanvas() {
            if (locked) {
                return null;
            }
            locked = true;
            int width = Math.max(1, realView.getWidth());
            int height = Math.max(1, realView.getHeight());
            if (back == null || back.getWidth() != width || back.getHeight() != height) {
                back = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            }
            return new Canvas(back);
        }

        @Override
        public Canvas lockCanvas(Rect dirty) {
            return lockCanvas();
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
            locked = false;
            synchronized (LiveSurfaceViewShadow.this) {
                frame = back.copy(Bitmap.Config.ARGB_8888, false);
            }
            try {
                Thread.sleep(16);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
