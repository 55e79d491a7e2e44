/*
 * Click handler for rows of the search result list, which works like the main list handler but
 * uses the search list and search adapter. In mode 1 it toggles the clicked code's selection in
 * the search adapter and rebinds that row. In mode 2 it returns the entity as "new_currency" and
 * finishes.
 */
package com.zalredex.exchangerate.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zalredex.exchangerate.currency.CurrencyEntity;

class SwitchingSecondListListener implements View.OnClickListener {
	
	final SwitchingActivity activity;

	SwitchingSecondListListener(SwitchingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		
		CurrencyEntity selectedEntity = null;

		int childCount = activity.searchList.getChildCount();
		for (int index = 0; index < childCount; index++) {
			View itemView = activity.searchList.getChildAt(index);
			if (v.equals(itemView)) {
				// A row with no adapter position gives -1, and getItem then returns null, so
				// neither mode acts.
				int adpPos = activity.searchList.getChildAdapterPosition(itemView);
				selectedEntity = activity.searchAdapter.getItem(adpPos);

				if (1 == activity.mode && null != selectedEntity) {
					int result = activity.searchAdapter.toggleSelection(selectedEntity.abbreviation);
					if (result == 1) {
						
					}
					activity.searchAdapter.refreshItemByCode(activity.searchList, selectedEntity.abbreviation);
				}
				break;
			}
		}

		if (null != selectedEntity) {
			if (2 == activity.mode) {
				Intent intent = new Intent();
				intent.putExtra("new_currency", selectedEntity);
				if (null != intent) {
					activity.setResult(Activity.RESULT_OK, intent);
				} else {
					activity.setResult(Activity.RESULT_CANCELED);
				}
				activity.finish();
			}
		}
	}
}
