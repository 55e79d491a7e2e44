/*
 * Updates FeedbackActivity's counter and submit state after every edit, reading countText and
 * maxLength directly from the activity given at construction.
 */
package com.zalredex.exchangerate.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows the typed length against 300 and enables submit only while there is text.
 */
class CountTextWatcher implements TextWatcher {
    final FeedbackActivity activity;

    CountTextWatcher(FeedbackActivity feedbackactivity) {
        activity = feedbackactivity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs once per edit, so typing "rates look wrong" (16 characters) with a maximum of 300
        // shows "16/300".
        activity.countText.setText(s.length() + "/" + activity.maxLength);
        // Clearing the field back to empty disables submit again.
        activity.setSubmitEnabled(s.length() > 0);
    }
}
