/*
 * Handles the toolbar buttons of the currency switching screen: back, opening search, and closing
 * with the picked currencies. On close, the main adapter's picked codes are looked up through
 * CurrencyDao. The found currencies are written into free preference slots and returned to the
 * caller. If nothing is found, the screen finishes as cancelled.
 */
package com.zalredex.exchangerate.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;

import com.zalredex.exchangerate.R;
import com.zalredex.exchangerate.currency.CurrencyEntity;
import com.zalredex.exchangerate.currency.CurrencyPrefs;
import com.zalredex.exchangerate.database.CurrencyDao;

import java.util.ArrayList;

class SwitchingButtonListener implements View.OnClickListener {
	
	final SwitchingActivity activity;

	SwitchingButtonListener(SwitchingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_wrapper:
			activity.onBackPressed();
			break;
		case R.id.search_wrapper:
			// The search button is hidden while the search view is shown.
			activity.findViewById(R.id.search_wrapper).setVisibility(View.GONE);
			activity.showSearch();
			break;
		case R.id.close:
			@SuppressWarnings("unchecked")
			ArrayList<CurrencyEntity> entities = (ArrayList<CurrencyEntity>) CurrencyDao.getInstance(activity.context).findByAbbreviations(activity.mainAdapter.getSelectedCodes());
			if (null == entities || entities.size() == 0) {
				activity.setResult(Activity.RESULT_CANCELED);
				activity.finish();
			} else {
				SharedPreferences preferences = activity.getSharedPreferences(CurrencyPrefs.NAME, Activity.MODE_PRIVATE);
				SharedPreferences.Editor editor = preferences.edit();
				int index = 0;
				// Keys "0" to "9" in "zalredex_currency" are slots, and each pick fills the next
				// empty one. For example, with slots 0-2 taken, two picks go to 3 and 4. Picks
				// beyond the free slots are not stored, but are still returned in "add_currency".
				for (int j = 0; j < 10; j++) {
					if (index >= entities.size()) {
						break;
					}
					String storedCode = preferences.getString(j + "", "");
					if (TextUtils.isEmpty(storedCode)) {
						CurrencyEntity entity = entities.get(index);
						editor.putString(j + "", entity.abbreviation);
						index++;
					}
				}
				// commit writes synchronously, so the slots are saved before the result goes back.
				editor.commit();

				Intent intent = new Intent();
				intent.putParcelableArrayListExtra("add_currency", entities);
				activity.setResult(Activity.RESULT_OK, intent);
				activity.finish();
			}
			break;
		}
	}
}
