/*
 * On click, starts MainActivity from the intro's LauncherActivity and then finishes the intro.
 */
package com.zalredex.exchangerate.activity;

import android.content.Intent;
import android.view.View;

import com.zalredex.exchangerate.MainActivity;

/**
 * The intro screen's enter button: opens the main screen and closes the intro.
 */
class EnterClickListener implements View.OnClickListener {
    final LauncherActivity activity;

    EnterClickListener(LauncherActivity launcheractivity) {
        activity = launcheractivity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, MainActivity.class));
        // Finishing after the start takes the intro off the back stack, so pressing back on the
        // main screen does not return to it.
        activity.finish();
    }
}
