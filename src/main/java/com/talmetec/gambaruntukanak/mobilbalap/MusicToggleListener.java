/*
 * Saves the toggle's new checked state under the music preference key, commits it synchronously,
 * then has the activity rebuild the player and play or stop from that saved value.
 */
package com.talmetec.gambaruntukanak.mobilbalap;

import android.view.View;

class MusicToggleListener implements View.OnClickListener {
    final MainActivity activity;

    MusicToggleListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    	activity.prefsEditor.putBoolean("tbSettingsMusicIsChecked", activity.musicToggle.isChecked());
    	activity.prefsEditor.commit();
    	activity.restoreMusicSetting();
    }
}
