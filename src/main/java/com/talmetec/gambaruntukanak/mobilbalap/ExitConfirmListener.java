/*
 * Handles the exit dialog's YES button: it first stops analytics reporting for the held activity,
 * then finishes that activity.
 */
package com.talmetec.gambaruntukanak.mobilbalap;

import android.content.DialogInterface;

class ExitConfirmListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    ExitConfirmListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    	activity.stopAnalytics();
    	activity.finish();
    }
}
