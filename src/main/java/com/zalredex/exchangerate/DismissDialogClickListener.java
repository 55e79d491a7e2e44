/*
 * Closes the activity's conversion popup on a click; the null and isShowing checks make a click
 * with no open popup do nothing.
 */
package com.zalredex.exchangerate;

import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
	final MainActivity activity;

	DismissDialogClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.conversionPopup != null && activity.conversionPopup.isShowing()) {
			activity.conversionPopup.dismiss();
		}
	}
}
