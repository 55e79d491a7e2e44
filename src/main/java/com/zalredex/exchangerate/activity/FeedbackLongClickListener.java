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

    /**
     * Only the save button has a hint. Returning true stops the long press from also firing a
     * click.
     */
    public boolean onLongClick(View paramAnonymousView) {
        switch (paramAnonymousView.getId()) {
            case R.id.c_toolbar_submit_button:
                Toast localToast = Toast.makeText(activity.context, R.string.submit, Toast.LENGTH_SHORT);
                // Offset by half the button's width and by its full height.
                localToast.setGravity(Gravity.TOP | Gravity.RIGHT, paramAnonymousView.getWidth() / 2, paramAnonymousView.getHeight());
                localToast.show();
                return true;
        }
        return false;
    }
}
