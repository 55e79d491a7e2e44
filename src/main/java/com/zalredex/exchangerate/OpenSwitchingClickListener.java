/*
 * Opens SwitchingActivity for a result when the root_result view is clicked, passing 1 both as the
 * request_code extra and as the request code; other views are ignored.
 */
package com.zalredex.exchangerate;

import android.content.Intent;
import android.view.View;

import com.zalredex.exchangerate.activity.SwitchingActivity;

class OpenSwitchingClickListener implements View.OnClickListener {
	final MainActivity activity;

	OpenSwitchingClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.root_result:
				Intent intent = new Intent(activity, SwitchingActivity.class);
				intent.putExtra("request_code", 1);
				activity.startActivityForResult(intent, 1);
				break;
		}
	}
}
