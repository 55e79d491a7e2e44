/*
 * Forwards each finished edit of the picker's search field to SwitchingActivity.loadCurrencies,
 * passing the whole current text rather than only the changed span.
 */
package com.zalredex.exchangerate.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Loads the currencies matching the search text on each change.
 */
class SearchInputWatcher implements TextWatcher {
    final SwitchingActivity activity;

    SearchInputWatcher(SwitchingActivity switchingactivity) {
        activity = switchingactivity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // An emptied field still calls loadCurrencies, with an empty string.
        activity.loadCurrencies(s.toString());
    }
}
