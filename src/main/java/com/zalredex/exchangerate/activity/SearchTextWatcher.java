/*
 * Forwards the full current search text to the LanguageActivity given at construction after every
 * edit; the two earlier callbacks stay empty.
 */
package com.zalredex.exchangerate.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Hands the search text to LanguageActivity.filter on each change.
 */
class SearchTextWatcher implements TextWatcher {
    final LanguageActivity activity;

    SearchTextWatcher(LanguageActivity languageactivity) {
        activity = languageactivity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Called once per edit, so every keystroke filters again on the whole text, including an
        // empty one.
        activity.filter(s.toString());
    }
}
