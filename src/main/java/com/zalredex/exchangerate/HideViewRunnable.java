/*
 * Hides the view with id guid_backing by setting it GONE, so it also stops taking layout space.
 */
package com.zalredex.exchangerate;

import android.view.View;

class HideViewRunnable implements Runnable {
	final MainActivity activity;

	HideViewRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.findViewById(R.id.guid_backing).setVisibility(View.GONE);
	}
}
