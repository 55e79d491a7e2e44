/*
 * Gives three keypad keys a second action on long press: subtract runs onEquality, point enters ÷
 * and div enters ×. It returns false when the list is empty, so the press is left unconsumed.
 */
package com.zalredex.exchangerate;

import android.view.View;

class KeypadLongClickListener implements View.OnLongClickListener {
	final MainActivity activity;

	KeypadLongClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onLongClick(View v) {
		boolean canLongClick = true;
		if (activity.adapter.getItemCount() == 0) {
			canLongClick = false;
		} else {
			switch (v.getId()) {
				case R.id.btn_separate_subtract:
					activity.onEquality();
					break;
				case R.id.btn_point:
					activity.inputOperator('÷');
					break;
				case R.id.btn_separate_div:
					activity.inputOperator('×');
					break;
				default:
					break;
			}
		}
		return canLongClick;
	}
}
