/*
 * Robolectric tests of the sticker layer (PhotoSortrView) on the colouring screen, in native
 * graphics mode so drawing produces real pixels that can be read back. setUp opens the colouring
 * screen with its outline loaded and taps t3 to bring up the clipart panel; the tests then add
 * stickers from pager thumbnails, move, scale, turn, pick, delete, cut strokes out as stickers and
 * save, checking results by rendering the sticker view and sampling colours. Touches go to the
 * picture area that holds the sticker view, so the helpers shift the view's own coordinates by its
 * offset in that area.
 */
package com.talmetec.gambaruntukanak.mobilbalap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = LiveSurfaceViewShadow.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerTest {

    private static final int[] THUMBS = {R.id.img1, R.id.img2, R.id.img3, R.id.img4};

    private ActivityController<ColorActivity> controller;
    private ColorActivity activity;
    private PhotoSortrView stickers;
    private ViewGroup area;
    private float middle;

    @Before
    public void setUp() {
        controller = Screens.openColorScreen();
        activity = controller.get();
        stickers = activity.photoSortView;
        area = (ViewGroup) stickers.getParent();
        // Half the sticker view's width, used as both x and y of the probe points where an added
        // sticker is expected.
        middle = stickers.getWidth() / 2f;
        activity.findViewById(R.id.t3).performClick();
        // Lets the layout and other work the t3 click posted finish before a test looks at the
        // pager.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    /** A thumbnail of the first page the pager shows. */
    private ImageView thumb(int index) {
        ViewPager pager = activity.findViewById(R.id.clipart_pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // A ViewPager keeps neighbouring pages as children too, so the page on screen is the
            // one whose left edge equals the current scroll, not a fixed child index.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i).findViewById(THUMBS[index]);
            }
        }
        throw new AssertionError("no page on screen");
    }

    private static int middleColour(ImageView thumb) {
        Bitmap bitmap = ((BitmapDrawable) thumb.getDrawable()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /** What the sticker view shows at a point of its own. */
    private int shown(float x, float y) {
        // A fresh bitmap starts fully transparent, so a sampled 0 means nothing was drawn at that
        // point; coordinates are truncated to whole pixels.
        Bitmap bitmap = Bitmap.createBitmap(stickers.getWidth(), stickers.getHeight(), Bitmap.Config.ARGB_8888);
        stickers.draw(new Canvas(bitmap));
        return bitmap.getPixel((int) x, (int) y);
    }

    /** Drags one finger through points given in the sticker view's own coordinates. */
    private boolean[] drag(float... xy) {
        // Dispatching to the parent area lets it decide whether the touch goes to a sticker or to
        // the colouring view beneath.
        return Screens.drag(area, at(xy));
    }

    /** Points of the sticker view in the coordinates of the picture area that holds it. */
    private float[] at(float... xy) {
        // Shifts the array in place; with stickers at left 10 and top 40, the point (5, 7) becomes
        // (15, 47) in the area's coordinates.
        for (int i = 0; i < xy.length; i += 2) {
            xy[i] += stickers.getLeft();
            xy[i + 1] += stickers.getTop();
        }
        return xy;
    }

    @Test
    public void aThumbnailAddsItsStickerInTheMiddle() {
        assertEquals(View.VISIBLE, activity.findViewById(R.id.clip_layout).getVisibility());
        ViewPager pager = activity.findViewById(R.id.clipart_pager);
        // Two pages of four thumbnails, each already holding a decoded bitmap.
        assertEquals(2, pager.getAdapter().getCount());
        for (int i = 0; i < 4; i++) {
            assertTrue(thumb(i).getDrawable() instanceof BitmapDrawable);
        }

        thumb(2).performClick();

        assertEquals(1, stickers.getImagesLength());
        assertTrue(thumb(2).isSelected());
        assertEquals(middleColour(thumb(2)), shown(middle, middle));
        // A transparent corner shows the sticker is smaller than the view and centred, not
        // stretched over it.
        assertEquals(0, shown(2, 2));
    }

    @Test
    public void oneFingerDragsTwoFingersScaleAndTurn() {
        thumb(1).performClick();
        int colour = shown(middle, middle);

        // The last point is repeated because Screens.drag sends the final pair as UP, so the MOVE
        // before it is what carries the sticker the full (40, 20).
        drag(middle, middle, middle + 20, middle + 10, middle + 40, middle + 20, middle + 40, middle + 20);
        assertEquals(colour, shown(middle + 40 + 50, middle + 20));
        assertEquals(0, shown(middle - 20, middle));

        float x = middle + 40;
        float y = middle + 20;
        // The fingers start 40 apart and end 80 apart about the same centre, doubling the sticker,
        // so points 100 left and 100 up from its centre are now covered.
        Screens.twoFingers(area, at(x - 20, y, x + 20, y), at(x - 40, y, x + 40, y));
        assertEquals(colour, shown(x - 100, y));
        assertEquals(colour, shown(x - 100, y - 100));

        // The ends (±14.14, ±14.14) are still 40 apart (2 × 14.14 × √2 ≈ 40) but lie at 45
        // degrees, so this is a pure turn: the up-left probe falls outside the sticker and a point
        // 150 to the left falls inside it.
        Screens.twoFingers(area, at(x - 20, y, x + 20, y), at(x - 14.14f, y - 14.14f, x + 14.14f, y + 14.14f));
        assertEquals(0, shown(x - 100, y - 100));
        assertEquals(colour, shown(x - 150, y));
    }

    @Test
    public void aTouchAwayFromEveryStickerReachesTheColouringView() {
        thumb(0).performClick();
        // A tap far from the sticker must be taken, and the colouring view records it at the same
        // (5, 7), so it receives the sticker view's own coordinates.
        boolean[] taken = drag(5, 7, 5, 7);
        assertTrue(taken[0]);
        assertEquals(5, activity.colorView.lastTouchX, 0.01);
        assertEquals(7, activity.colorView.lastTouchY, 0.01);
    }

    @Test
    public void theTopStickerIsPickedAndBroughtToTheFront() {
        thumb(1).performClick();
        thumb(0).performClick();
        int bottom = middleColour(thumb(1));
        int top = middleColour(thumb(0));
        assertEquals(top, shown(middle, middle));

        // Thumb 0 was added last and sits on top, so the drag at the middle grabs it and moves it
        // 60 to the right; middle + 20 is still covered by it.
        drag(middle, middle, middle + 30, middle, middle + 60, middle, middle + 60, middle);
        assertEquals(top, shown(middle + 20, middle));
        // At middle − 50 only the lower sticker remains, so the tap picks it and brings it to the
        // front, and the overlap at middle + 20 now shows it.
        drag(middle - 50, middle, middle - 50, middle);
        assertEquals(bottom, shown(middle + 20, middle));
    }

    @Test
    public void paintAndArtStrokesAreCutOutAsStickersAndStrokesWithNothingToCutAreNot() {
        // Paint mode with focus off; a press and release at one point draws nothing to cut, so no
        // sticker appears.
        stickers.setPSVFocus(false);
        stickers.setPaintView(true);
        stickers.setBrushColor(Color.BLUE);
        stickers.resetDrawingState();
        Screens.drag(stickers, 30, 30, 30, 30);
        assertEquals(0, stickers.getImagesLength());

        stickers.setStrokeWidth(8);
        // A point 20 px below heightPixels − 100 (for a 800 px display, 720); a tap there with an
        // 8 px brush still yields no sticker.
        float below = activity.getResources().getDisplayMetrics().heightPixels - 100 + 20;
        Screens.drag(stickers, 30, below, 30, below);
        assertEquals(0, stickers.getImagesLength());
        // An 80 px horizontal stroke becomes a sticker, drawn at the middle in blue although the
        // stroke was drawn at y = 30.
        Screens.drag(stickers, 20, 30, 60, 30, 100, 30, 100, 30);
        assertEquals(1, stickers.getImagesLength());
        assertEquals(Color.BLUE, shown(middle, middle));

        stickers.setPaintView(false);
        stickers.setArtView(true);
        stickers.setBrushColor(Color.GREEN);
        stickers.resetDrawingState();
        // Art mode cuts its stroke out the same way; the green sticker, added last, is the one
        // shown at the middle.
        Screens.drag(stickers, 20, 60, 60, 60, 100, 60, 100, 60);
        assertEquals(2, stickers.getImagesLength());
        assertEquals(Color.GREEN, shown(middle, middle));
    }

    @Test
    public void deleteRemovesTheSelectedStickerAndBackGivesTouchesToColouring() {
        thumb(0).performClick();
        thumb(3).performClick();
        // Tapping the middle selects the top sticker (thumb 3), so delete removes it and thumb 0's
        // sticker shows again.
        drag(middle, middle, middle, middle);

        activity.findViewById(R.id.clipDel).performClick();
        assertEquals(1, stickers.getImagesLength());
        assertEquals(middleColour(thumb(0)), shown(middle, middle));

        activity.findViewById(R.id.clipBack).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.clip_layout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.button_layout).getVisibility());
        // The + 1 makes the y the colouring view records differ from any earlier middle value,
        // proving this touch reached it.
        drag(middle, middle + 1, middle, middle + 1);
        assertEquals(middle + 1, activity.colorView.lastTouchY, 0.01);
    }

    @Test
    public void nextPictureClearsTheStickers() {
        thumb(0).performClick();
        activity.findViewById(R.id.bRight).performClick();
        assertEquals(0, stickers.getImagesLength());
        drag(middle, middle, middle, middle);
        assertEquals(middle, activity.colorView.lastTouchX, 0.01);
        // Waits for the next picture's outline to load before tearDown destroys the activity.
        Screens.awaitOutline(activity);
    }

    @Test
    public void aSavedPictureShowsTheStickerWhereItWasPlaced() throws IOException {
        thumb(1).performClick();
        int colour = middleColour(thumb(1));
        drag(middle, middle, middle + 40, middle + 20, middle + 40, middle + 20);

        // t4 saves the picture; the first file in the public Pictures folder named by pict_result
        // is decoded.
        activity.findViewById(R.id.t4).performClick();

        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), activity.getString(R.string.pict_result));
        Bitmap saved = BitmapFactory.decodeStream(new FileInputStream(folder.listFiles()[0]));
        // The sticker was moved by (40, 20), so middle + 90 is 50 px right of its centre, as in
        // the drag test; assertClose allows JPEG's colour loss.
        Screens.assertClose(colour, saved.getPixel((int) middle + 90, (int) middle + 20));
        // A point left of the sticker's new place shows the white page in the saved image.
        Screens.assertClose(Color.WHITE, saved.getPixel((int) middle - 30, (int) middle));
    }
}
