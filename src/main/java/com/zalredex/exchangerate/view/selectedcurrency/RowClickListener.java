package com.zalredex.exchangerate.view.selectedcurrency;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zalredex.exchangerate.R;

/**
 * A click listener which is used when a row is clicked. Unless the clicked row is already the
 * selected one, its amount input gets the focus and the row is shown as selected.
 */
class RowClickListener implements View.OnClickListener {
  final CurrencyViewHolder holder;
  final CurrencyListAdapter adapter;

  RowClickListener(CurrencyViewHolder holder, CurrencyListAdapter adapter) {
    this.holder = holder;
    this.adapter = adapter;
  }

  @Override
  public void onClick(View v) {
    // Searches the visible children for the clicked view. A click can come from either the row
    // itself or its select view.
    int childCount = holder.adapter.recyclerView.getChildCount();

    // Find the clicked row.
    for (int i = 0; i < childCount; i++) {
      View child = holder.adapter.recyclerView.getChildAt(i);
      View selectView = child.findViewById(R.id.view_select);
      if (v.equals(child) || v.equals(selectView)) {
        int clickedPosition = holder.adapter.recyclerView.getChildAdapterPosition(child);

        // Clicking the row that is already selected does nothing.
        if (holder.adapter.selectedPosition == clickedPosition) return;

        // If found, focus its amount input.
        RecyclerView.ViewHolder vh = holder.adapter.recyclerView.getChildViewHolder(child);
        // Only CurrencyViewHolder rows take focus. Other holder types are ignored and the search
        // continues.
        if (CurrencyViewHolder.class.isInstance(vh)) {
          ((CurrencyViewHolder) vh).focusAmount();
          return;
        }
      }
    }
  }
}
