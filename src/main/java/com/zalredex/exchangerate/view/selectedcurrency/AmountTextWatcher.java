/*
 * After every change to the amount field, moves its cursor to the end of the text; the watcher
 * holds the same EditText it watches.
 */
package com.zalredex.exchangerate.view.selectedcurrency;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps the cursor of the amount field at the end of its text.
 */
class AmountTextWatcher implements TextWatcher {
  final EditText amountInput;

  AmountTextWatcher(EditText amountInput) {
    this.amountInput = amountInput;
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
  }

  @Override
  public void afterTextChanged(Editable s) {
    // Setting the selection is not a text change, so the watcher is not called again; for "12" the
    // cursor goes to position 2.
    amountInput.setSelection(s.length());
  }
}
