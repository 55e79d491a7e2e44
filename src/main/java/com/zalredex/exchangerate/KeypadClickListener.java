/*
 * Routes keypad taps to the activity's input methods. Digits go to inputNumber as one-character
 * strings, while delete, point and each operator key have their own handler. Taps are ignored
 * while the currency list is empty. Before any input, the list is scrolled so the selected row is
 * on screen.
 */
package com.zalredex.exchangerate;

import android.view.View;

import com.zalredex.exchangerate.view.selectedcurrency.CurrencyListAdapter;

class KeypadClickListener implements View.OnClickListener {
	final MainActivity activity;

	KeypadClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// With no rows there is no amount to edit, so every key does nothing.
		if (activity.adapter.getItemCount() != 0) {
			// Scrolling first lets the user see the row whose amount the key changes.
			if (!((CurrencyListAdapter) activity.adapter).isSelectedVisible()) {
				((CurrencyListAdapter) activity.adapter).scrollToSelected();
			}
			// Ids not listed here fall through with no effect.
			switch (v.getId()) {
				case R.id.btn_delete:
					activity.onDelete();
					break;

				case R.id.button_0_layout:
					activity.inputNumber("0");
					break;
				case R.id.btn_point:
					activity.onPoint();
					break;

				case R.id.button_1_layout:
					activity.inputNumber("1");
					break;
				case R.id.button_2_layout:
					activity.inputNumber("2");
					break;
				case R.id.button_3_layout:
					activity.inputNumber("3");
					break;
				case R.id.button_4_layout:
					activity.inputNumber("4");
					break;
				case R.id.button_5_layout:
					activity.inputNumber("5");
					break;
				case R.id.button_6_layout:
					activity.inputNumber("6");
					break;
				case R.id.button_7_layout:
					activity.inputNumber("7");
					break;
				case R.id.button_8_layout:
					activity.inputNumber("8");
					break;
				case R.id.button_9_layout:
					activity.inputNumber("9");
					break;

				case R.id.btn_separate_div:
					activity.onDivide();
					break;
				case R.id.btn_separate_plus:
					activity.onPlus();
					break;
				case R.id.btn_separate_times:
					activity.onTimes();
					break;
				case R.id.btn_separate_subtract:
					activity.onSubtract();
					break;
				case R.id.btn_separate_percent:
					activity.onPercent();
					break;
			}
		}
	}
}
