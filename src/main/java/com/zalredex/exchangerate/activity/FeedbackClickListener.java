/*
 * Handles the feedback screen's toolbar. Back closes the activity. Submit checks for a network,
 * reads the typed text and, when it is not empty, starts a SendFeedbackTask with it and keeps the
 * task on the activity. Each failed check ends in a short toast and sends no request.
 */
package com.zalredex.exchangerate.activity;

import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import com.zalredex.exchangerate.R;
import com.zalredex.exchangerate.util.AppUtils;

class FeedbackClickListener implements View.OnClickListener {
    final FeedbackActivity activity;

    FeedbackClickListener(FeedbackActivity feedbackactivity) {
        super();
        activity = feedbackactivity;
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back_button:
                activity.finish();
                return;

            case R.id.c_toolbar_submit_button:
                // Checked first, so without a connection no task is created even when text was
                // typed.
                if (!AppUtils.hasConnectedNetwork(activity)) {
                    Toast.makeText(activity, activity.getString(R.string.feedback_without_network),
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                String content = activity.contentEdit.getText().toString();
                // Only the exact empty string is refused; text made of spaces alone is still sent.
                if (!"".equals(content)) {
                    // A new task is made per submit, since an AsyncTask instance can run only
                    // once.
                    activity.submitTask = new SendFeedbackTask(activity);
                    // From Honeycomb on, plain execute() runs tasks one after another on one
                    // thread. The pool executor keeps the post from waiting behind other tasks.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        activity.submitTask.executeOnExecutor(
                                AsyncTask.THREAD_POOL_EXECUTOR,
                                new String[] {
                                    content
                                });
                        return;
                    }
                    activity.submitTask.execute(new String[] {
                        content
                    });
                    return;
                }
                Toast.makeText(activity, R.string.have_not_input_content, Toast.LENGTH_SHORT).show();
                return;
        }
    }
}
