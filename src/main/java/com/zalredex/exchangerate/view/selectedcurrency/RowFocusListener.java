package com.zalredex.exchangerate.view.selectedcurrency;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.zalredex.exchangerate.R;

/**
 * A focus change listener attached on the {@link EditText} for amount (with id 'input_amount').
 * When it gains focus, it becomes the adapter's input field and its row becomes the selected
 * position.
 */
class RowFocusListener implements View.OnFocusChangeListener {
  final CurrencyViewHolder holder;
  final CurrencyListAdapter adapter;

  RowFocusListener(CurrencyViewHolder holder, CurrencyListAdapter adapter) {
    this.holder = holder;
    this.adapter = adapter;
  }

  @Override
  public void onFocusChange(View v, boolean hasFocus) {
    // Losing focus does nothing; the amount input that gains focus next takes over.
    if (hasFocus) {
      int childCount = holder.adapter.recyclerView.getChildCount();
      for (int i = 0; i < childCount; i++) {
        View child = holder.adapter.recyclerView.getChildAt(i);
        View amount = child.findViewById(R.id.input_amount);
        // Find the focused amount input.
        if (v.equals(amount)) {
          holder.adapter.inputField = (EditText) v;
          // Puts the cursor after any existing text.
          holder.adapter.inputField.setSelection(holder.adapter.inputField.getText().length());

          // Update the selected position.
          int adapterPosition = holder.adapter.recyclerView.getChildAdapterPosition(child);
          RecyclerView.ViewHolder vh = holder.adapter.recyclerView.getChildViewHolder(child);
          // inputField is already reassigned before this check. The selected position changes only
          // for CurrencyViewHolder rows.
          if (CurrencyViewHolder.class.isInstance(vh)) {
            holder.adapter.setSelectedPosition(adapterPosition);
            return;
          }
        }
      }
    }
  }
}
