/*
 * Turns any click on the attached view into finish() on the HelpActivity given at construction,
 * closing that screen.
 */
package com.zalredex.exchangerate.activity;

import android.view.View;

/**
 * The back control of the help screen: closes it.
 */
class BackClickListener implements View.OnClickListener {
    final HelpActivity activity;

    BackClickListener(HelpActivity helpactivity) {
        activity = helpactivity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
