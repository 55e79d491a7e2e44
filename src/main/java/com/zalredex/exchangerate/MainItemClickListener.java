/*
 * When a list row is swiped open, records that row's position and its view as the pending swipe.
 * It then opens SwitchingActivity with request code 2 and the row's currency abbreviation.
 * ApplyCurrencyRunnable and the cancel and dismiss runnables read and clear this same state.
 */
package com.zalredex.exchangerate;

import android.content.Intent;
import android.view.View;

import com.zalredex.exchangerate.activity.SwitchingActivity;
import com.zalredex.exchangerate.currency.CurrencyEntity;
import com.zalredex.exchangerate.currency.CurrencyListener;
import com.zalredex.exchangerate.view.selectedcurrency.CurrencyListAdapter;
import com.zalredex.exchangerate.view.swip.SwipListener;

class MainItemClickListener implements SwipListener {
	final MainActivity activity;

	MainItemClickListener(MainActivity activity) {
		this.activity = activity;
	}


	@Override
	public void onSwipOpened(View view) {
		activity.swipPosition = activity.recyclerView.getChildAdapterPosition(view);
		// The swiped view itself is cast to CurrencyListener so a later step can notify it.
		activity.swipCurrency = (CurrencyListener) view;
		CurrencyEntity entity = ((CurrencyListAdapter) activity.adapter).getEntity(activity.swipPosition);
		Intent intent = new Intent(activity.context, SwitchingActivity.class);
		intent.putExtra("request_code", 2);
		intent.putExtra("swip_currency", entity.abbreviation);
		activity.startActivityForResult(intent, 2);
	}
}
