/*
 * Click handler for rows of the main currency list. It finds the clicked view among the list's
 * visible children and maps it to its entity. In mode 1 the click toggles that code's selection
 * and rebinds its row. In mode 2 the entity is returned as "new_currency" and the screen finishes.
 * Other modes ignore the click.
 */
package com.zalredex.exchangerate.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zalredex.exchangerate.currency.CurrencyEntity;

class SwitchingFirstListListener implements View.OnClickListener {
	
	final SwitchingActivity activity;

	SwitchingFirstListListener(SwitchingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		
		CurrencyEntity selectedEntity = null;

		int childCount = activity.mainList.getChildCount();
		for (int index = 0; index < childCount; index++) {
			View itemView = activity.mainList.getChildAt(index);
			if (v.equals(itemView)) {
				// A row with no adapter position gives -1, and getItem then returns null, so the
				// click does nothing.
				int adpPos = activity.mainList.getChildAdapterPosition(itemView);
				selectedEntity = activity.mainAdapter.getItem(adpPos);

				if (1 == activity.mode && null != selectedEntity) {
					int result = activity.mainAdapter.toggleSelection(selectedEntity.abbreviation);
					if (result == 1) {
						
					}
					activity.mainAdapter.refreshItemByCode(activity.mainList, selectedEntity.abbreviation);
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
