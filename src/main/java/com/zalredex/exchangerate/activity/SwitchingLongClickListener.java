/*
 * On the currency screen, a long press on search_wrapper shows the refresh title as a toast near
 * the top right, offset by half the view's width and by its full height, and is consumed. Other
 * views return false.
 */
package com.zalredex.exchangerate.activity;

import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.zalredex.exchangerate.R;

class SwitchingLongClickListener implements View.OnLongClickListener {
	final SwitchingActivity activity;

	SwitchingLongClickListener(SwitchingActivity switchingactivity) {
		super();
		activity = switchingactivity;
	}

	public boolean onLongClick(View v) {
		switch (v.getId()) {
		case R.id.search_wrapper:
			final Toast toast = Toast.makeText(activity.context,
					R.string.refresh_title, Toast.LENGTH_SHORT);
			// 将该控件置于屏幕右上
			toast.setGravity(Gravity.TOP | Gravity.RIGHT,
					v.getWidth() / 2, v.getHeight());
			toast.show();
			return true;
		}
		return false;
	}
}
