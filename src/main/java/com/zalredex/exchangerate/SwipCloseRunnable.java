/*
 * Plays the list's hint animation; the activity's recyclerView must be a SwipRecyclerView or the
 * cast fails.
 */
package com.zalredex.exchangerate;

import com.zalredex.exchangerate.view.swip.SwipRecyclerView;

class SwipCloseRunnable implements Runnable {
	final MainActivity activity;

	SwipCloseRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		((SwipRecyclerView) activity.recyclerView).playHintAnimation();
	}
}
