/*
 * Reacts to app-wide broadcasts on behalf of MainActivity: theme and language changes, finished
 * rate updates, the detected local currency, new-version notices, downloaded installers and
 * location time-outs. Each action is matched by string and handled by calls back into the
 * activity, its list adapter and the saved preferences.
 */
package com.zalredex.exchangerate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.zalredex.exchangerate.currency.CurrencyEntity;
import com.zalredex.exchangerate.currency.CurrencyPrefs;
import com.zalredex.exchangerate.database.CurrencyDao;
import com.zalredex.exchangerate.theme.ThemeColors;
import com.zalredex.exchangerate.update.VersionInfo;
import com.zalredex.exchangerate.util.AppUtils;
import com.zalredex.exchangerate.view.selectedcurrency.CurrencyListAdapter;

import java.io.File;
import java.util.ArrayList;

class MainBroadcastReceiver extends BroadcastReceiver {
	final MainActivity activity;

	MainBroadcastReceiver(MainActivity activity) {
		this.activity = activity;
	}


	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null) {
			String action = intent.getAction();
			if (ThemeColors.changeThemeColorAction.equals(action)) {
				activity.applyTheme();
			} else if ("action.currency.exchangerate.updated".equals(action)) {
				// Rates are refreshed only when the update reports success; the loading indicator
				// is hidden either way.
				if (intent.getBooleanExtra("success", false)) {
					if (!"setting".equals(intent.getStringExtra("from")))
						MainActivity.showPopupOn(activity, activity.getString(R.string.all_updated));
					ArrayList<CurrencyEntity> currencyEntities =
							intent.getParcelableArrayListExtra("work_currency");
					((CurrencyListAdapter) activity.adapter).refreshRates(currencyEntities);
				}
				activity.getSupportActionBar().getCustomView().findViewById(R.id.load)
						.setVisibility(View.GONE);
			} else if ("com.zalredex.exchangerate.change_language".equals(action)) {
				activity.updateTexts();
			} else if ("action.currency.exchangerate.get_local_currency".equals(action)) {
				String localeCurrency = CurrencyPrefs.getLocaleCurrency(activity.context);
				if (!TextUtils.isEmpty(localeCurrency)) {
					// Put the local currency in the first slot, swapping it if already listed
					int index = -1;
					// Only the first ten saved slots are searched for the local currency.
					for (int i = 0; i < 10; i ++) {
						if (CurrencyPrefs.getRecentCurrency(activity.context, i).equals(localeCurrency)) {
							index = i;
							break;
						}
					}
					// Not listed: slot 0 is overwritten, and its row is replaced by the entity
					// looked up by abbreviation.
					if (index == -1) {
						CurrencyPrefs.saveRecentCurrency(activity.context, 0, localeCurrency);
						CurrencyEntity localeEntity = CurrencyDao.getInstance(activity.context)
								.findByAbbreviation(activity.context, localeCurrency);
						((CurrencyListAdapter) activity.adapter).updateItem(0, localeEntity);
					} else if (index > 0) {
						// Listed lower down: the two slots exchange values. For example, a local
						// currency at slot 3 moves to 0 and the old first currency moves to 3.
						// When it is already at index 0, nothing changes.
						String firstCurrency = CurrencyPrefs.getRecentCurrency(activity.context, 0);
						CurrencyPrefs.saveRecentCurrency(activity.context, 0, localeCurrency);
						CurrencyPrefs.saveRecentCurrency(activity.context, index, firstCurrency);
						((CurrencyListAdapter) activity.adapter).swapItems(0, index);
					}
				}
			} else if (action.equals("find_new_version")) {
				int type = intent.getIntExtra("_type", -1);
				VersionInfo info = (VersionInfo) intent.getSerializableExtra("_info");
				// One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
				long intervalTime = 24 * 60 * 60 * 1000;
				long lastUpdateRemindTime = AppUtils
						.getLastUpdateRemindTime(activity.context);
				long now = System.currentTimeMillis();
				// Only type 1 with version info leads to a dialog. A mandatory update is shown
				// every time, an optional one only when more than a day has passed since the last
				// reminder. Each showing records the current time.
				if (type == 1
						&& info != null) {
					if (info.forceUpdate) {
						MainActivity.showUpdateDialogOn(activity, info);
						AppUtils.setLastUpdateRemindTime(activity.context, now);
					} else if (now - lastUpdateRemindTime > intervalTime) {
						MainActivity.showUpdateDialogOn(activity, info);
						AppUtils.setLastUpdateRemindTime(activity.context, now);
					}
				}
			} else if ("install_new_version".equals(action)) {
				String path = intent.getStringExtra("_path");
				// The installer is started only for a non-empty path to an existing file.
				if (!TextUtils.isEmpty(path) && new File(path).exists()) {
					AppUtils.installApk(context, path);
				}
			} else if (LocationService.timeOutAction.equals(action)) {
				// On a location time-out the user is told, and local-currency use is switched off
				// in the preferences.
				MainActivity.showPopupOn(activity, activity.getString(R.string.location_result_failed));
				CurrencyPrefs.setUseLocalCurrency(activity.context, false);
			} else if (LocationService.actionNeedOpenGps.equals(action)) {
			}
		}
	}
}
