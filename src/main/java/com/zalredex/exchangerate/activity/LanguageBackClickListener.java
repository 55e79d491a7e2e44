/*
 * Passes a tap on the toolbar back button to the language activity's onBackPressed, so that
 * activity's back handling runs. Other ids are ignored.
 */
package com.zalredex.exchangerate.activity;

import android.view.View;

import com.zalredex.exchangerate.R;

class LanguageBackClickListener implements View.OnClickListener {
    final LanguageActivity activity;

    LanguageBackClickListener(LanguageActivity languageactivity) {
        activity = languageactivity;
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back_button:
                activity.onBackPressed();
                break;
        }
    }
}
