/*
 * Cancels the exit dialog when its NO button is tapped, so the activity stays open.
 */
package com.talmetec.gambaruntukanak.mobilbalap;

import android.content.DialogInterface;

class ExitCancelListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    ExitCancelListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    	dialogInterface.cancel();
    }
}
