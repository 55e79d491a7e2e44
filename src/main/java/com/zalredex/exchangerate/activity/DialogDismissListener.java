/*
 * Click handler that closes the settings screen's input popup when it is showing, and otherwise
 * does nothing.
 */
package com.zalredex.exchangerate.activity;

import android.view.View;

class DialogDismissListener implements View.OnClickListener {
	
	final SettingActivity settingActivity;

	DialogDismissListener(SettingActivity settingActivity) {
		this.settingActivity = settingActivity;
	}

	@Override
	public void onClick(View v) {

		if (null != settingActivity.inputPopup && settingActivity.inputPopup.isShowing()) {
			settingActivity.inputPopup.dismiss();
		}
	}
}
