/*
 * Robolectric tests of the colouring screen, opened afresh for each test by
 * Screens.openColorScreen with native graphics and LiveSurfaceViewShadow, so frames posted by the
 * render thread can be read. Helpers click buttons by id, pick palette chips by tag and drive
 * colorView with drags or raw MotionEvents. Assertions read colorView's bitmaps and fields, the
 * progress bar, saved files, toasts and the ShadowLog entries of the ad classes. Several tests
 * wait on threads (floodThread, the render thread) and then idle the main looper so the results
 * those threads post take effect.
 */
package com.talmetec.gambaruntukanak.mobilbalap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = LiveSurfaceViewShadow.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ColorActivityTest {

    /**
     * Pixels are compared with these values exactly, so they must match what the red and pink
     * chips set.
     */
    private static final int RED = Color.rgb(220, 20, 60);
    private static final int PINK = Color.rgb(255, 105, 180);

    private ActivityController<ColorActivity> controller;
    private ColorActivity activity;

    @Before
    public void setUp() {
        controller = Screens.openColorScreen();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        // Skipped when a test has already destroyed the activity itself, as the banner test does.
        if (!controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private View chip(int palette, String tag) {
        return ((LinearLayout) activity.findViewById(palette)).findViewWithTag(tag);
    }

    /**
     * A tap is a drag whose start and end are the same point.
     */
    private void tap(float x, float y) {
        Screens.drag(activity.colorView, x, y, x, y);
    }

    /** A brush stroke in the given colour across the middle of the picture. */
    private void brushAcrossTheMiddle(int chipPalette, String chipTag) {
        // t2 is clicked before the chip so that the stroke uses the brush; the drag steps 40 px at
        // a time along the middle row.
        click(R.id.t2);
        chip(chipPalette, chipTag).performClick();
        int middle = activity.colorView.height / 2;
        Screens.drag(activity.colorView, 20, middle, 60, middle, 100, middle, 140, middle);
    }

    private void touch(int action, float x, float y) {
        // Each call sends one event straight to colorView, so a test decides exactly which events
        // fall before and after a pause or resume.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        activity.colorView.dispatchTouchEvent(event);
        event.recycle();
    }

    /** The first row of the outline in the given column, from the top. */
    private int outlineRow(int column) {
        int row = 0;
        // The column must cross the outline; otherwise the scan runs past the last row and
        // getPixel throws IllegalArgumentException.
        while (activity.colorView.baseBitmap.getPixel(column, row) == 0) {
            row++;
        }
        return row;
    }

    @Test
    public void opensOnTheFirstPictureSizedSquareWithBothPalettes() {
        View area = (View) activity.findViewById(R.id.gambar_layout).getParent();
        assertEquals(0, activity.currentIndex);
        assertEquals(activity.colorView.width, activity.colorView.height);
        assertTrue(activity.findViewById(R.id.gambar_layout).getLayoutParams().height <= area.getHeight());
        assertTrue(activity.findViewById(R.id.gambar_layout).getLayoutParams().width <= area.getWidth());
        assertEquals(10, ((LinearLayout) activity.findViewById(R.id.colorPalette1)).getChildCount());
        assertEquals(10, ((LinearLayout) activity.findViewById(R.id.colorPalette2)).getChildCount());
        assertEquals(activity.colorView.width, activity.colorView.baseBitmap.getWidth());
    }

    @Test
    public void nextAndPreviousWrapAroundAtBothEnds() {
        // With three pictures, left from 0 wraps to 2 and right from 2 wraps to 0. The final wait
        // lets the last load draw its outline before tearDown.
        click(R.id.bLeft);
        assertEquals(2, activity.currentIndex);
        click(R.id.bRight);
        assertEquals(0, activity.currentIndex);
        click(R.id.bRight);
        click(R.id.bRight);
        assertEquals(2, activity.currentIndex);
        click(R.id.bRight);
        assertEquals(0, activity.currentIndex);
        Screens.awaitOutline(activity);
    }

    @Test
    public void fillColoursTheTappedAreaUpToTheOutline() throws InterruptedException {
        click(R.id.t1);
        chip(R.id.colorPalette1, "02_red").performClick();
        int middle = activity.colorView.width / 2;

        // The fill runs on floodThread, so the bar is visible at once. The join waits up to 10 s,
        // and idling the looper runs the posts that hide the bar.
        tap(middle, middle);
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
        activity.colorView.floodThread.join(10000);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(RED, activity.colorView.cachedBitmap.getPixel(middle, middle));
        // (3,3) lies outside the outline, so it stays transparent and shows that the fill stopped
        // at the line.
        assertEquals(0, activity.colorView.cachedBitmap.getPixel(3, 3));
        assertEquals(View.GONE, activity.progressBar.getVisibility());
    }

    @Test
    public void aFillTapOnTheFarCornerFillsFromTheLastPixel() throws InterruptedException {
        click(R.id.t1);
        chip(R.id.colorPalette1, "02_red").performClick();
        int last = activity.colorView.width - 1;
        // The tap lands one pixel past the bottom-right corner, yet the fill must start from the
        // last pixel.
        tap(last + 1, last + 1);
        activity.colorView.floodThread.join(10000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(RED, activity.colorView.cachedBitmap.getPixel(last, last));
    }

    @Test
    public void aTapOnTheOutlineStartsNoFill() {
        click(R.id.t1);
        int middle = activity.colorView.width / 2;
        int line = outlineRow(middle);
        // A tap on the first outline pixel in the middle column must create no floodThread and
        // never show the bar.
        tap(middle, line);
        assertNull(activity.colorView.floodThread);
        assertEquals(View.GONE, activity.progressBar.getVisibility());
    }

    @Test
    public void theBrushDrawsTheChosenColourAlongTheStroke() {
        brushAcrossTheMiddle(R.id.colorPalette1, "02_red");
        int middle = activity.colorView.height / 2;
        // x=80 lies between drag points 60 and 100, so the stroke must join them; 20 rows below,
        // the layer must still be transparent.
        assertEquals(RED, activity.colorView.cachedBitmap.getPixel(80, middle));
        assertEquals(0, activity.colorView.cachedBitmap.getPixel(80, middle + 20));
    }

    @Test
    public void aStrokeStartedBeforeTheRendererCatchesUpKeepsItsStart() {
        click(R.id.t2);
        chip(R.id.colorPalette1, "02_red").performClick();
        int middle = activity.colorView.height / 2;
        // While paused, a stroke on row 20 and the start of a second stroke on the middle row are
        // sent; after resume and two sleeps the second stroke is finished. Red at x=30, between
        // its first two points, shows that its start was kept.
        controller.pause();
        Screens.drag(activity.colorView, 20, 20, 60, 20, 100, 20);
        touch(MotionEvent.ACTION_DOWN, 20, middle);
        touch(MotionEvent.ACTION_MOVE, 60, middle);
        controller.resume();
        Screens.sleep();
        Screens.sleep();
        touch(MotionEvent.ACTION_MOVE, 100, middle);
        touch(MotionEvent.ACTION_UP, 100, middle);
        assertEquals(RED, activity.colorView.cachedBitmap.getPixel(30, middle));
    }

    @Test
    public void aFailedFrameIsStillPostedAndRenderingGoesOn() {
        LiveSurfaceViewShadow surface = Shadow.extract(activity.colorView);
        Paint brush = activity.colorView.drawPaint;
        // With no paint, the renderer's frames fail for two sleeps. Once the paint is back, a new
        // stroke must show in a posted frame within 5 s.
        activity.colorView.drawPaint = null;
        Screens.sleep();
        Screens.sleep();
        activity.colorView.drawPaint = brush;
        brushAcrossTheMiddle(R.id.colorPalette1, "02_red");
        int middle = activity.colorView.height / 2;
        long end = System.currentTimeMillis() + 5000;
        while (surface.getFrame().getPixel(80, middle) != RED) {
            assertTrue("no frame since the failed one", System.currentTimeMillis() < end);
            Screens.sleep();
        }
    }

    @Test
    public void aQuickPauseAndResumeLeavesOneRenderThread() throws Exception {
        // renderThread is private, so reflection reads the thread that is running before the
        // pause.
        Field renderThread = ColorGFX.class.getDeclaredField("renderThread");
        renderThread.setAccessible(true);
        Thread first = (Thread) renderThread.get(activity.colorView);
        LiveSurfaceViewShadow surface = Shadow.extract(activity.colorView);
        synchronized (surface) {
            // the render thread waits here to post a frame while the screen pauses and resumes
            Screens.sleep();
            Screens.sleep();
            controller.pause().resume();
        }
        // After the lock is released, the old thread must end within 2 s, and the field must then
        // hold a live thread.
        first.join(2000);
        assertFalse(first.isAlive());
        assertTrue(((Thread) renderThread.get(activity.colorView)).isAlive());
    }

    @Test
    public void aChipSetsTheColourAndMovesTheHighlightAcrossPalettes() {
        click(R.id.t1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.chooser_layout).getVisibility());
        View red = chip(R.id.colorPalette1, "02_red");
        View pink = chip(R.id.colorPalette2, "03_pink");
        red.performClick();
        // The selected chip's highlight must be more opaque than the other palette's chip, so
        // selection moves across palettes.
        assertTrue(highlight(red) > highlight(pink));

        pink.performClick();
        assertEquals(PINK, activity.colorView.fillColor);
        assertEquals(PINK, activity.colorView.drawPaint.getColor());
        assertTrue(highlight(pink) > highlight(red));

        click(R.id.colorBack);
        assertEquals(View.GONE, activity.findViewById(R.id.chooser_layout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.button_layout).getVisibility());
    }

    /** The opacity of the white edge that highlights a chip. */
    private static int highlight(View chip) {
        // The background is drawn into a square the width of its bounds; pixel (1,1) lies on the
        // white edge.
        int size = chip.getBackground().getBounds().width();
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        chip.getBackground().draw(new Canvas(bitmap));
        return Color.alpha(bitmap.getPixel(1, 1));
    }

    @Test
    public void saveWritesTheOutlineAndColourToAJpegAndEveryThirdAsksForAnAd() throws IOException {
        brushAcrossTheMiddle(R.id.colorPalette1, "02_red");
        int middle = activity.colorView.height / 2;
        // Saves go to the public Pictures folder, under the name in pict_result.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), activity.getString(R.string.pict_result));

        // t4 saves once. JPEG is lossy, so colours are checked with assertClose, and the
        // transparent corner must come out white.
        click(R.id.t4);
        File[] saved = folder.listFiles();
        assertEquals(1, saved.length);
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("/" + saved[0].getName()));
        Bitmap picture = BitmapFactory.decodeStream(new FileInputStream(saved[0]));
        assertEquals(activity.colorView.width, picture.getWidth());
        Screens.assertClose(RED, picture.getPixel(80, middle));
        Screens.assertClose(Color.WHITE, picture.getPixel(3, 3));
        int line = outlineRow(middle);
        // line+2 lies inside the outline's stroke in the middle column, so it must be black in the
        // saved file.
        Screens.assertClose(Color.BLACK, picture.getPixel(middle, line + 2));

        // The second save logs nothing under InterstitialAd, and the third logs once.
        click(R.id.t4);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowLog.getLogsForTag("InterstitialAd").isEmpty());
        click(R.id.t4);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
    }

    @Test
    public void newClearsTheColouringAndKeepsThePicture() {
        // The test moves to picture 1 first, which shows that t5 reloads the current picture and
        // not the first.
        click(R.id.bRight);
        Screens.awaitOutline(activity);
        brushAcrossTheMiddle(R.id.colorPalette1, "02_red");

        click(R.id.t5);
        Screens.awaitOutline(activity);

        assertEquals(1, activity.currentIndex);
        assertEquals(0, activity.colorView.cachedBitmap.getPixel(80, activity.colorView.height / 2));
    }

    @Test
    public void rotationKeepsColourToolDrawingAndPicture() {
        click(R.id.bRight);
        Screens.awaitOutline(activity);
        brushAcrossTheMiddle(R.id.colorPalette2, "03_pink");
        click(R.id.t1);

        // recreate destroys and rebuilds the activity as a rotation does; the picture index, the
        // colour, fill mode and the pink stroke must all be restored.
        controller.recreate();
        activity = controller.get();
        Screens.awaitOutline(activity);

        assertEquals(1, activity.currentIndex);
        assertEquals(PINK, activity.colorView.fillColor);
        assertEquals(PINK, activity.colorView.drawPaint.getColor());
        assertTrue(activity.colorView.fillEnabled);
        assertEquals(PINK, activity.colorView.cachedBitmap.getPixel(80, activity.colorView.height / 2));
    }

    @Test
    public void theBannerIsShownOnceLoadedAndFollowsTheScreen() {
        // Once the banner has loaded, it must sit in main_layout and have been laid out with a
        // height.
        assertSame(activity.findViewById(R.id.main_layout), activity.adView.getParent());
        assertTrue(activity.adView.getHeight() > 0);

        controller.pause();
        controller.resume();
        controller.pause().stop().destroy();
        StringBuilder calls = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdView")) {
            calls.append(item.msg).append(' ');
        }
        // setup's resume plus this test's pause, resume and destroy give this message order, so
        // each lifecycle step must reach the banner.
        assertTrue(calls.toString(), calls.toString().endsWith("resumed paused resumed paused destroyed "));
    }
}
