/*
 * Loads the currency list off the main thread and shows it on SwitchingActivity. With no keyword,
 * it joins the common and full lists from CurrencyDao, sorts them and publishes them to
 * MyApplication. With a keyword, it sorts the search results only. The isSearching flag, set
 * during loading, then decides which adapter gets the result and which views are visible.
 */
package com.zalredex.exchangerate.activity;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.zalredex.exchangerate.MyApplication;
import com.zalredex.exchangerate.R;
import com.zalredex.exchangerate.currency.CurrencyEntityComparator;
import com.zalredex.exchangerate.database.CurrencyDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class LoadRatesTask extends AsyncTask {
	final SwitchingActivity activity;
	/**
	 * Written by loadRates on the worker thread and read by showRates on the main thread.
	 */
	boolean isSearching;

	LoadRatesTask(SwitchingActivity switchingactivity) {
		super();
		this.isSearching=false;
		this.activity = switchingactivity;
	}

	protected List loadRates(String... params) {
		// Only the first parameter is used; no parameter or an empty one means a full load.
		String keywords = (params.length==0)?null:params[0];
		System.currentTimeMillis();
		List list = new ArrayList();
		if (TextUtils.isEmpty(keywords)) {
			isSearching=false;
			List commonList = CurrencyDao.getInstance(activity.context)
					.queryCommon(activity.context);
			List allList = CurrencyDao.getInstance(activity.context)
					.queryAll(activity.context);

			if (commonList != null && commonList.size()>0) {
				list.addAll(commonList);
			}
			if (allList != null && allList.size()>0) {
				list.addAll(allList);
			}
		} else {
			isSearching=true;
			List searchResults = CurrencyDao.getInstance(activity.context)
					.search(activity.context, keywords);
			if (searchResults != null && searchResults.size()>0) {
				list.addAll(searchResults);
			}
		}

		// The sort reorders the whole joined list, so common currencies stay first only if the
		// comparator puts them there.
		Collections.sort(list, new CurrencyEntityComparator(
				activity.context));

		// Only full loads are stored app-wide; search results do not replace the stored list.
		if(!isSearching&&list!=null) MyApplication.getInstance().setCurrencies(list);
		System.currentTimeMillis();

		return list;
	}

	protected void showRates(List list) {
		super.onPostExecute(list);
		if(list!=null){
			if(isSearching){
				activity.searchAdapter.setCurrencies(list);
			}else if(activity.mainAdapter.getItemCount()==0){
				activity.mainAdapter.setCurrencies(list);
				activity.setupItemDecoration();
				activity.quickScrollView.syncWithScroll();
				activity.fadeIn(activity.mainList);
			}
			activity.mainList.setVisibility(isSearching?View.GONE:View.VISIBLE);
			activity.quickScrollView.setVisibility(isSearching?View.GONE:View.VISIBLE);
			activity.searchList.setVisibility(isSearching?View.VISIBLE:View.GONE);
		}
		
		// An empty result, such as a keyword with no match, shows search_layout; any row hides it.
		if(list==null||list.size()==0){
			activity.findViewById(R.id.search_layout).setVisibility(View.VISIBLE);
		}else{
			activity.findViewById(R.id.search_layout).setVisibility(View.GONE);
		}
		// The empty view is hidden after every load, including an empty one.
		activity.emptyView.setVisibility(View.GONE);
	}

	@Override
	protected Object doInBackground(Object[] objects) {
		// AsyncTask hands over Object[], which is copied into a String[] for loadRates. A
		// non-String element makes this copy throw.
		return loadRates(java.util.Arrays.copyOf(objects, objects.length, String[].class));
	}

	@Override
	protected void onPostExecute(Object o) {
		showRates((List) o);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
}
