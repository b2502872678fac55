/*
 * Click handler for the main screen that hands the rater link to the system instead of opening it
 * inside the app.
 */
package com.talmetec.gambaruntukanak.mobilbalap;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the rater link, MainActivity.raterUrl, in whichever app views it.
 */
class MoreButtonClickListener implements View.OnClickListener {

    final MainActivity activity;

    MoreButtonClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // With ACTION_VIEW the system picks the app for the parsed link, and startActivity throws
        // ActivityNotFoundException when none can take it.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(MainActivity.raterUrl)));
    }
}
