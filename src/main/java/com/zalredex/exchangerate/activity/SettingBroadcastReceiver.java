/*
 * Handles broadcasts for the settings screen. A language change redraws its texts. A rate update
 * result closes the progress dialog and reports the outcome. A location timeout shows an error and
 * turns the switch off. The open-GPS action is matched but has no effect.
 */
package com.zalredex.exchangerate.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zalredex.exchangerate.LocationService;
import com.zalredex.exchangerate.R;

class SettingBroadcastReceiver extends BroadcastReceiver {
	
	final SettingActivity settingActivity;

	SettingBroadcastReceiver(SettingActivity settingActivity) {
		this.settingActivity = settingActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (null != intent) {
			String action = intent.getAction();
			if (TextUtils.equals("com.zalredex.exchangerate.change_language", action)) {
				settingActivity.refreshTexts();
			} else if (TextUtils.equals("action.currency.exchangerate.updated", action)) {
				
				// Report the update result; on success, disable the update button.
				if (null != settingActivity.rateUpdateDialog) {
					settingActivity.rateUpdateDialog.dismiss();
				}
				// A missing "success" extra counts as a failure.
				boolean isSuccess = intent.getBooleanExtra("success", false);
				String prompt = settingActivity.getString(isSuccess ? R.string.update_successful : R.string.update_failed);
				settingActivity.showPopup(prompt);
				if (isSuccess) {
					// The button is disabled and the last-update labels are greyed before
					// updateTime refreshes the time shown.
					View view = settingActivity.findViewById(R.id.updata_now);
					view.setEnabled(false);
					TextView textView = (TextView) settingActivity.findViewById(R.id.last_updata_text);
					textView.setTextColor(Color.parseColor("#6e6e6e"));
					textView = (TextView) settingActivity.findViewById(R.id.last_updata_time);
					textView.setTextColor(Color.parseColor("#bababa"));
					settingActivity.updateTime();
				}
			} else if (LocationService.timeOutAction.equals(action)) {
				settingActivity.showPopup(settingActivity.getString(R.string.saved_data_error));
				if (null != settingActivity.switchButton) {
					// toggle is called only when the switch is checked, so it always ends
					// unchecked.
					if (settingActivity.switchButton.isChecked()) {
						settingActivity.switchButton.toggle();
					}
				}
			} else if (LocationService.actionNeedOpenGps.equals(action)) {
			}
		}
	}
}
