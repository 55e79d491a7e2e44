/*
 * When the feedback submit button is long-pressed, shows a hint toast near the top right and
 * returns true so the press is consumed. Other views return false and keep their normal long-press
 * handling.
 */
package com.zalredex.exchangerate.activity;

import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.zalredex.exchangerate.R;

class FeedbackLongClickListener implements View.OnLongClickListener {
    final FeedbackActivity activity;

    FeedbackLongClickListener(FeedbackActivity feedbackactivity) {
        super();
        activity = feedbackactivity;
    }

    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.c_toolbar_submit_button:
                Toast toast = Toast.makeText(activity.context, R.string.submit, Toast.LENGTH_SHORT);
                // Offset by half the button's width and by its full height.
                toast.setGravity(Gravity.TOP | Gravity.RIGHT, v.getWidth() / 2, v.getHeight());
                toast.show();
                return true;
        }
        return false;
    }
}
