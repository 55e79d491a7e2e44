/*
 * Holds the views of one currency row, whose root is a swipeable layout, and keeps them in step
 * with a CurrencyEntity and the adapter's selection. The constructor looks up the child views and
 * wires row clicks and amount focus to listeners that call back into the adapter. Swipes go to the
 * adapter's swip listener. recalculate converts amounts through USD rates and caches the result in
 * entity.hintMoney, which bindEntity reuses. Selection is shown through the item view's selected
 * state and its dividers, which updatePosition resets.
 */
package com.zalredex.exchangerate.view.selectedcurrency;

import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalredex.exchangerate.R;
import com.zalredex.exchangerate.currency.CurrencyEntity;
import com.zalredex.exchangerate.util.ExpressionCalculator;
import com.zalredex.exchangerate.view.swip.SwipSwitchLayout;

class CurrencyViewHolder extends RecyclerView.ViewHolder {
  /**
   * Supplies the selected entity, the current input field, the recycler view and the swip listener
   * this row relies on.
   */
  final CurrencyListAdapter adapter;

  LinearLayout contentLayout;
  View selectView;
  ImageView flagImage;
  TextView symbolText;
  EditText expressionInput;
  TextView valueText;
  TextView nameText;
  EditText amountInput;
  View topDivider;
  View bottomDivider;
  View lastDivider;

  public CurrencyViewHolder(CurrencyListAdapter currencyListAdapter, View itemView) {
    super(itemView);
    adapter = currencyListAdapter;

    contentLayout = (LinearLayout) itemView.findViewById(R.id.layout_content);
    selectView = itemView.findViewById(R.id.view_select);
    flagImage = (ImageView) itemView.findViewById(R.id.image_flag);
    symbolText = (TextView) itemView.findViewById(R.id.text_symbol);
    expressionInput = (EditText) itemView.findViewById(R.id.input_code);
    valueText = (TextView) itemView.findViewById(R.id.text_value);
    nameText = (TextView) itemView.findViewById(R.id.text_rate);
    amountInput = (EditText) itemView.findViewById(R.id.input_amount);

    topDivider = itemView.findViewById(R.id.divider_listview_top);
    bottomDivider = itemView.findViewById(R.id.divider_listview_bottom);
    lastDivider = itemView.findViewById(R.id.divider_listview_last);

    // Starts hidden; afterwards only showSelected touches it, and it only hides it.
    bottomDivider.setVisibility(View.GONE);

    // Listens for swip events.
    SwipSwitchLayout layout = (SwipSwitchLayout) itemView;
    // The cast requires the row's root view to be a SwipSwitchLayout, or construction throws
    // ClassCastException.
    layout.setOnSwipListener(adapter.swipListener);

    // setLayerType is only available from api level 11 on.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
      symbolText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    // Add listener for amount changes.
    amountInput.addTextChangedListener(new AmountTextWatcher(amountInput));

    // Set listeners
    RowClickListener listener = new RowClickListener(this, adapter);
    // One listener serves both the row and its select view; it searches the visible children to
    // find which row was tapped.
    itemView.setOnClickListener(listener);
    selectView.setOnClickListener(listener);

    // Gaining focus here makes this input the adapter's input field and moves the adapter's
    // selection to this row.
    amountInput.setOnFocusChangeListener(new RowFocusListener(this, adapter));
  }

  public void reset() {
    nameText.setText("--");
    amountInput.setText("");
    valueText.setText("0.00");
  }

  public void updatePosition(int position, int selectedPosition) {
    topDivider.setVisibility(View.VISIBLE);
    itemView.setSelected(false);
    expressionInput.setText("");

    // Example: with the selected row at 3, only row 4 shows the last divider; the selected row
    // itself hides it.
    if (position - selectedPosition == 1) {
      lastDivider.setVisibility(View.VISIBLE);
    } else {
      lastDivider.setVisibility(View.GONE);
    }
  }

  public void bindEntity(CurrencyEntity entity) {
    // A null entity blanks the row but leaves valueText showing its previous text.
    if (entity == null) {
      flagImage.setImageDrawable(null);
      symbolText.setText("--");
      nameText.setText("--");
      amountInput.setText("");
      return;
    }

    // Without a hint value, compute it from 100 units of the selected currency.
    if (TextUtils.isEmpty(entity.hintMoney)) {
      // The computed hint is stored on the entity, so later binds of the same entity skip the
      // conversion.
      recalculate(adapter.selectedEntity, entity, "100");
    } else {
      valueText.setText(entity.hintMoney);
    }
  }

  public void recalculate(CurrencyEntity base, CurrencyEntity entity, String value) {
    // The same currency needs no rate math, so the input is stored unchanged; otherwise commas are
    // stripped and a string such as 2×1000÷0.5 is evaluated.
    if (base.abbreviation.equals(entity.abbreviation)) {
      entity.hintMoney = value;
    } else {
      // The value of base currency based on USD, left unevaluated so only the result is rounded.
      String baseValue = value.replace(",", "") + "÷" + base.usdRate;

      // The same value expressed in the given entity currency.
      entity.hintMoney = ExpressionCalculator.evaluate(entity.usdRate + "×" + baseValue.replace(",", ""));
    }

    // An amount the user typed survives; the input is cleared only when the entity has no money
    // set.
    if (TextUtils.isEmpty(entity.money)) {
      amountInput.setText("");
    }
    valueText.setText(entity.hintMoney);
  }

  public void setAmount(String amount) {
    amountInput.setText(amount);
    // Puts the cursor after the last character; a null amount throws here.
    amountInput.setSelection(amount.length());
  }

  public void setInputs(String expression, String amount) {
    expressionInput.setText(expression);
    amountInput.setText(amount);
    amountInput.setSelection(amount.length());

    // Focus moves only when this row's amount input is the adapter's input field. A non-empty expression
    // takes focus with the cursor at its end.
    if (adapter.inputField.equals(amountInput)) {
      if (TextUtils.isEmpty(expression)) {
        amountInput.requestFocus();
      } else {
        expressionInput.requestFocus();
        expressionInput.setSelection(expression.length());
      }
    }
  }

  /**
   * If focus actually moves, RowFocusListener updates the adapter's selection before the row is
   * styled as selected.
   */
  public void focusAmount() {
    amountInput.requestFocus();
    showSelected();
  }

  public void setResultValues(String newResult, String amount) {
    valueText.setText(amount);
    // newResult fills the amount input, while the amount argument fills the value text.
    amountInput.setText(newResult);
    if (amountInput.isFocused()) {
      // Cursor goes to the end, or to 0 for an empty result.
      amountInput.setSelection((TextUtils.isEmpty(newResult)) ? 0 : newResult.length());
    }
  }

  // ------------------------------------------------
  //                      UI
  // ------------------------------------------------

  public void showSelected() {
    topDivider.setVisibility(View.GONE);
    itemView.setSelected(true);
    lastDivider.setVisibility(View.GONE);

    // The position lookup runs only once the view has layout params.
    if (itemView.getLayoutParams() != null) {
      int position = adapter.recyclerView.getChildAdapterPosition(itemView);
      // On the last row, both the top and bottom dividers stay hidden.
      if (position == adapter.getItemCount() - 1) {
        topDivider.setVisibility(View.GONE);
        bottomDivider.setVisibility(View.GONE);
      }
    }
  }

}
