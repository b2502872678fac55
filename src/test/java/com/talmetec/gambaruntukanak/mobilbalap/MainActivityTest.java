/*
 * Robolectric tests of the launcher screen, with LiveSurfaceViewShadow standing in for SurfaceView
 * so a colouring screen opened from here can run its render loop. Each test launches MainActivity
 * through Screens.launchMain and then works its views: button sizes, the music toggle and its
 * saved setting, the ringer check at launch, music across the switch to the colouring screen, the
 * leave dialog, the Start and More links and the tracker cache. MusicPlayer's static state is
 * reset before and released after each test so no player carries over.
 */
package com.talmetec.gambaruntukanak.mobilbalap;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.ToggleButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = LiveSurfaceViewShadow.class)
public class MainActivityTest {

    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // Must come before any launch, since the music player is made with MediaPlayer.create,
        // which fails on this host until media lengths are known.
        Screens.giveMediaALength();
        MusicPlayer.release();
        MusicPlayer.isRunning = false;
        // The same preference store and key the activity writes, so the test can seed the music
        // setting before launch and read it back afterwards.
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("coloring_book_settings", Context.MODE_PRIVATE);
    }

    @After
    public void tearDown() {
        MusicPlayer.release();
    }

    @Test
    public void startUpListsTheBooksAndSizesTheButtonsFromTheShorterSide() {
        MainActivity main = Screens.launchMain().get();
        assertArrayEquals(new String[] {"book1.png", "book2.png", "book3.png"}, MainActivity.bookNames);
        // Sizes divide by 6 before multiplying: a shorter side of 100 gives a music button 16 wide
        // and Start and More 32, not 100 / 3 = 33.
        int shorter = Math.min(main.getResources().getDisplayMetrics().widthPixels, main.getResources().getDisplayMetrics().heightPixels);
        assertEquals(shorter / 6, main.findViewById(R.id.ibMusic).getLayoutParams().width);
        assertEquals(shorter / 6 * 2, main.findViewById(R.id.btn_start).getLayoutParams().width);
        assertEquals(shorter / 6 * 2, main.findViewById(R.id.btn_more).getLayoutParams().height);
    }

    @Test
    public void theMusicToggleSavesTheSettingAndPlaysOrStops() {
        MainActivity main = Screens.launchMain().get();
        ToggleButton toggle = main.findViewById(R.id.ibMusic);
        assertFalse(toggle.isChecked());

        // Checking the toggle must save true and start playback, and unchecking must save false
        // and release the player entirely, leaving the static field null.
        toggle.performClick();
        assertTrue(prefs.getBoolean("tbSettingsMusicIsChecked", false));
        assertTrue(MusicPlayer.player.isPlaying());

        toggle.performClick();
        assertFalse(prefs.getBoolean("tbSettingsMusicIsChecked", true));
        assertNull(MusicPlayer.player);
    }

    @Test
    public void aSilentRingerTurnsTheMusicOffAtLaunch() {
        // commit writes synchronously, so the value is stored before the activity reads it at
        // launch.
        prefs.edit().putBoolean("tbSettingsMusicIsChecked", true).commit();
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        // With the ringer silent, launch must override the saved true: the setting becomes false,
        // the toggle is unchecked and MusicPlayer reports it is not running.
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);

        MainActivity main = Screens.launchMain().get();

        assertFalse(prefs.getBoolean("tbSettingsMusicIsChecked", true));
        assertFalse(((ToggleButton) main.findViewById(R.id.ibMusic)).isChecked());
        assertFalse(MusicPlayer.isRunning);
    }

    @Test
    public void theMusicFollowsTheAppToTheColouringScreenAndStopsWhenItLeaves() {
        prefs.edit().putBoolean("tbSettingsMusicIsChecked", true).commit();
        ActivityController<MainActivity> main = Screens.launchMain();
        assertTrue(MusicPlayer.player.isPlaying());

        main.get().findViewById(R.id.btn_start).performClick();
        // Main is paused before the colouring screen is built, the order a real switch takes, and
        // music must survive that pause.
        main.pause();
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        ActivityController<ColorActivity> color = Robolectric.buildActivity(ColorActivity.class, intent).setup();
        assertTrue(MusicPlayer.player.isPlaying());

        // Back from the colouring screen returns within the app, so its pause, stop and destroy
        // must leave the music playing.
        color.get().onBackPressed();
        color.pause().stop().destroy();
        assertTrue(MusicPlayer.player.isPlaying());

        // A second colouring screen paused without Back, as when the app is left, must release the
        // player.
        color = Robolectric.buildActivity(ColorActivity.class, intent).setup();
        color.pause();
        assertNull(MusicPlayer.player);
        color.stop().destroy();
    }

    @Test
    public void backAsksBeforeLeaving() {
        MainActivity main = Screens.launchMain().get();

        main.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Leave application?", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling the main looper runs the work the button click posted, so the dialog's dismissal
        // and any finish take effect before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void moreOpensTheRaterLink() {
        MainActivity main = Screens.launchMain().get();
        main.findViewById(R.id.btn_more).performClick();
        // getNextStartedActivity returns the intent recorded by the click and removes it from the
        // queue.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse(main.getString(R.string.rater)), intent.getData());
    }

    @Test
    public void startOpensTheColouringScreen() {
        MainActivity main = Screens.launchMain().get();
        main.findViewById(R.id.btn_start).performClick();
        assertEquals(ColorActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theApplicationKeepsOneTrackerPerType() {
        MyApplication app = (MyApplication) Screens.launchMain().get().getApplication();
        // Asking twice for one type gives the same object; the two types give different ones.
        assertSame(app.getTracker(TrackerType.APP_TRACKER), app.getTracker(TrackerType.APP_TRACKER));
        assertNotSame(app.getTracker(TrackerType.APP_TRACKER), app.getTracker(TrackerType.GLOBAL_TRACKER));
    }
}
