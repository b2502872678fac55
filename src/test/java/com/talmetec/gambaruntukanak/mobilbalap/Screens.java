package com.talmetec.gambaruntukanak.mobilbalap;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Opens the screens as the app does (the launcher, then Start) and touches their views.
 */
final class Screens {

    private Screens() {
    }

    /** The host knows no media lengths until told; with this, MediaPlayer.create works. */
    static void giveMediaALength() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    static ActivityController<MainActivity> launchMain() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.talmetec.gambaruntukanak.mobilbalap", MainActivity.class.getName());
        return Robolectric.buildActivity(MainActivity.class, launch).setup();
    }

    /** Taps Start on a fresh main screen and opens the colouring screen it asked for, outline loaded. */
    static ActivityController<ColorActivity> openColorScreen() {
        MainActivity main = launchMain().get();
        main.findViewById(R.id.btn_start).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        ActivityController<ColorActivity> controller = Robolectric.buildActivity(ColorActivity.class, intent).setup();
        awaitOutline(controller.get());
        return controller;
    }

    /** Lets the first layout size the picture, then waits for the render thread to load the outline. */
    static void awaitOutline(ColorActivity activity) {
        long end = System.currentTimeMillis() + 10000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (activity.colorView != null && activity.colorView.baseBitmap != null && !activity.colorView.clearPending) {
                return;
            }
            sleep();
        } while (System.currentTimeMillis() < end);
        throw new AssertionError("the outline never loaded");
    }

    static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** One finger: down at the first point, moves through the others, up at the last. */
    static boolean[] drag(View view, float... xy) {
        boolean[] taken = new boolean[xy.length / 2];
        for (int i = 0; i < xy.length; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(0, i, action, xy[i], xy[i + 1], 0);
            taken[i / 2] = view.dispatchTouchEvent(event);
            event.recycle();
        }
        return taken;
    }

    /** Two fingers go down at from, move to to, and lift; each array holds x1, y1, x2, y2. */
    static void twoFingers(View view, float[] from, float[] to) {
        send(view, MotionEvent.ACTION_DOWN, 1, from);
        send(view, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, from);
        send(view, MotionEvent.ACTION_MOVE, 2, to);
        send(view, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, to);
        send(view, MotionEvent.ACTION_UP, 1, to);
    }

    private static void send(View view, int action, int count, float[] xy) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        MotionEvent event = MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** The two colours differ by less than JPEG's loss. */
    static void assertClose(int expected, int actual) {
        int distance = Math.abs(Color.red(expected) - Color.red(actual)) + Math.abs(Color.green(expected) - Color.green(actual))
                + Math.abs(Color.blue(expected) - Color.blue(actual));
        if (distance >= 60) {
            throw new AssertionError(String.format("expected %08x, got %08x", expected, actual));
        }
    }
}
