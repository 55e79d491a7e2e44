/*
 * Applies a theme color picked in the settings screen's dialog. It closes the dialog, moves the
 * selection mark to the tapped row, and maps the ids item0 to item3 to indexes 0 to 3. When the
 * index differs from the stored one, it saves the index, reapplies the theme and broadcasts the
 * theme-change action. activity.selectedItemView must already be set when another row is tapped.
 */
package com.zalredex.exchangerate.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.zalredex.exchangerate.R;
import com.zalredex.exchangerate.theme.ThemeColors;

class ColorChoiceListener implements View.OnClickListener {
	final SettingActivity activity;

	ColorChoiceListener(SettingActivity settingactivity) {
		super();
		activity = settingactivity;
	}

	public void onClick(View v) {
		activity.dialog.dismiss();
		int colorIndex = ThemeColors.loadColorIndex(activity.context);
		// Child 0 of a row is shown only while that row is selected. Tapping the row that is
		// already selected leaves the marks as they are.
		if (!v.equals(activity.selectedItemView)) {
			activity.selectedItemView.setSelected(false);
			((ViewGroup) (activity.selectedItemView)).getChildAt(0)
					.setVisibility(View.GONE);
			v.setSelected(true);
			((ViewGroup) v).getChildAt(0).setVisibility(View.VISIBLE);
			activity.selectedItemView = v;
		}

		switch (v.getId()) {
		case R.id.item0:
			colorIndex = 0;
			break;
		case R.id.item1:
			colorIndex = 1;
			break;
		case R.id.item2:
			colorIndex = 2;
			break;
		case R.id.item3:
			colorIndex = 3;
			break;

		// Any other id keeps the stored index, so the check below finds no change and nothing is
		// saved.
		default:
			break;
		}
		// Example: the stored index is 1. Tapping item3 gives 3, so 3 is saved and the broadcast
		// goes out. Tapping item1 saves nothing.
		if (colorIndex != ThemeColors.loadColorIndex(activity.context)) {
			ThemeColors.saveColorIndex(activity.context, colorIndex);
			activity.applyTheme();
			Intent intent = new Intent();
			intent.setAction(ThemeColors.changeThemeColorAction);
			activity.context.sendBroadcast(intent);
		}
	}
}
