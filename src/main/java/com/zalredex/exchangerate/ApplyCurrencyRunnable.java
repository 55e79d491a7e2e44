/*
 * Finishes a pending swipe replacement on the main screen. It tells the swiped row's listener
 * which currency replaces which, then either swaps two rows or rewrites the swiped one. It reads
 * and clears the swipe state held on MainActivity, so that state must be set before it runs.
 */
package com.zalredex.exchangerate;

import com.zalredex.exchangerate.currency.CurrencyEntity;
import com.zalredex.exchangerate.view.selectedcurrency.CurrencyListAdapter;

class ApplyCurrencyRunnable implements Runnable {
	final MainActivity activity;
	final CurrencyEntity fromEntity;
	final CurrencyEntity toEntity;
	final int targetPosition;

	ApplyCurrencyRunnable(MainActivity activity, CurrencyEntity fromEntity,
												CurrencyEntity toEntity, int targetPosition) {
		this.activity = activity;
		this.fromEntity = fromEntity;
		this.toEntity = toEntity;
		this.targetPosition = targetPosition;
	}


	@Override
	public void run() {
		// A null listener means no swipe is pending, so the list is left untouched.
		if (activity.swipCurrency != null) {
			activity.swipCurrency.onItemMoved(fromEntity, toEntity);
			activity.swipCurrency = null;
			// A non-negative target means the chosen currency is already in the list
			if (targetPosition > -1) {
				((CurrencyListAdapter) activity.adapter).swapItems(activity.swipPosition, targetPosition);
			} else {
				((CurrencyListAdapter) activity.adapter).updateItem(activity.swipPosition, toEntity);
			}
		}
		// Reset to -1 in every case, so a later run finds no swiped row.
		activity.swipPosition = -1;
	}
}
