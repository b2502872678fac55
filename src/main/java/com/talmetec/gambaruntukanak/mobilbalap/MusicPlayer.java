package com.talmetec.gambaruntukanak.mobilbalap;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;

/**
 * The one music player both screens share, so the music follows the app between them. It plays the
 * looping track in res/raw, and only while the saved setting tbSettingsMusicIsChecked is on.
 */
class MusicPlayer {

    /**
     * True once play has started the music.
     */
    static boolean isRunning = false;

    private static SharedPreferences preferences;
    static MediaPlayer player;

    static void setPreferences(SharedPreferences prefs) {
        preferences = prefs;
    }

    static void prepare(Context context) {
        if (player == null) {
            player = MediaPlayer.create(context.getApplicationContext(), R.raw.music);
            if (player != null) {
                player.setLooping(true);
            }
        }
    }

    static void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * Does nothing while the setting is off or the track is playing. A paused track goes on where it
     * stopped; after stop the track is prepared anew and starts at startMs.
     */
    static void play(Context context, int startMs) {
        if (preferences == null || !preferences.getBoolean("tbSettingsMusicIsChecked", false)) {
            return;
        }
        if (player == null) {
            prepare(context);
            if (player == null) {
                return;
            }
            player.seekTo(startMs);
        }
        if (!player.isPlaying()) {
            player.start();
            isRunning = true;
        }
    }

    static void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    static void stop() {
        if (player != null) {
            player.stop();
            release();
        }
    }
}
