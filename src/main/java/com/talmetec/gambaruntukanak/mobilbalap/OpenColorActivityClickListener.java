/*
 * Starts ColorActivity from the main activity with a plain intent carrying no extras whenever the
 * attached view is clicked.
 */
package com.talmetec.gambaruntukanak.mobilbalap;

import android.content.Intent;
import android.view.View;

class OpenColorActivityClickListener implements View.OnClickListener {

    final MainActivity activity;

    OpenColorActivityClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, ColorActivity.class);
        activity.startActivity(intent);
    }
}
