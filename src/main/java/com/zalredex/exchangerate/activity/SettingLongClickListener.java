/*
 * Shows the feedback tip as a toast near the top right when search_wrapper on the settings screen
 * is long-pressed, and consumes only that press. Other views return false, so their normal
 * long-press handling continues.
 */
package com.zalredex.exchangerate.activity;

import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.zalredex.exchangerate.R;

class SettingLongClickListener implements View.OnLongClickListener {
    final SettingActivity activity;

    SettingLongClickListener(SettingActivity settingactivity) {
        super();
        activity = settingactivity;
    }

    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.search_wrapper: {
                Toast toast = Toast.makeText(activity.context, R.string.feedback_tip,
                        Toast.LENGTH_SHORT);
                // Top right, offset by half the button's width and by its full height.
                toast.setGravity(Gravity.TOP | Gravity.RIGHT, v.getWidth() / 2, v.getHeight());
                toast.show();
                return true;
            }
        }
        return false;
    }
}
