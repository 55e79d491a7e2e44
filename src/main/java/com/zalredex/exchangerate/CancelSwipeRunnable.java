/*
 * Ends a pending swipe with no change: the swiped row is told to redraw, and the shared swipe
 * state is cleared.
 */
package com.zalredex.exchangerate;

class CancelSwipeRunnable implements Runnable {
	final MainActivity activity;

	CancelSwipeRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.swipCurrency != null) {
			activity.swipCurrency.onChanged();
			activity.swipCurrency = null;
		}
		activity.swipPosition = -1;
	}
}
