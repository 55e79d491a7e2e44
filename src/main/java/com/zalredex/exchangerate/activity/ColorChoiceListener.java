package com.zalredex.exchangerate.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.zalredex.exchangerate.R;
import com.zalredex.exchangerate.theme.ThemeColors;

/**
 * Handles a tap on one of the four colour swatches in the theme dialog.
 */
class ColorChoiceListener implements View.OnClickListener {
	final SettingActivity activity;

	ColorChoiceListener(SettingActivity settingactivity) {
		super();
		activity = settingactivity;
	}

	public void onClick(View v) {
		activity.dialog.dismiss();
		int i = ThemeColors.loadColorIndex(activity.context);
		if (!v.equals(activity.selectedItemView)) {
			activity.selectedItemView.setSelected(false);
			((ViewGroup) (activity.selectedItemView)).getChildAt(0)
					.setVisibility(View.GONE);
			v.setSelected(true);
			((ViewGroup) v).getChildAt(0).setVisibility(View.VISIBLE);
			activity.selectedItemView = v;
		}

		// The ids map to colour indexes 0 to 3. An unknown id keeps the saved index, so nothing is
		// saved.
		switch (v.getId()) {
		case R.id.item0:
			i = 0;
			break;
		case R.id.item1:
			i = 1;
			break;
		case R.id.item2:
			i = 2;
			break;
		case R.id.item3:
			i = 3;
			break;

		default:
			break;
		}
		// Saving, reapplying and the change broadcast happen only when the index changed. Picking
		// the current colour does nothing.
		if (i != ThemeColors.loadColorIndex(activity.context)) {
			ThemeColors.saveColorIndex(activity.context, i);
			activity.applyTheme();
			Intent intent = new Intent();
			intent.setAction(ThemeColors.changeThemeColorAction);
			activity.context.sendBroadcast(intent);
		}
	}
}
