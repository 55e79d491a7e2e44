/*
 * Stores currency settings in one private SharedPreferences file: the locale currency, whether to
 * use it, a selected item index, a rate update time and a list of recent currency codes. Every
 * setter writes with commit(), which saves before returning and whose result is ignored; each
 * getter supplies its own default when the key is absent. AppUtils keeps more keys in the same
 * file through NAME.
 */
package com.zalredex.exchangerate.currency;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class CurrencyPrefs {
	public static final String NAME = "zalredex_currency";

	private static final String LOCALE_CURRENCY = "locale_currency";
	private static final String UPDATE_RATE_TIME = "update_rate_time";
	private static final String USE_LOCALE_CURRENCY = "use_local_currency";
	private static final String SELECTED_ITEM = "selected_item";

	public static void setLocaleCurrency(Context context,String currency){
		SharedPreferences prefs = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		prefs.edit().putString(LOCALE_CURRENCY, currency).commit();		
	}
	
	public static String getLocaleCurrency(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(NAME ,Context.MODE_PRIVATE);
		return prefs.getString(LOCALE_CURRENCY,"");
	}
	
	
	/**
	 * Recent currencies live under the index written as a string key ("0", "1", …);
	 * getRecentCurrencies reads only indexes 0 to 9, so anything saved at a higher index is never
	 * listed.
	 */
	public static void saveRecentCurrency(Context context,int index, String currency) {
		SharedPreferences prefs = context.getSharedPreferences(NAME,Context.MODE_PRIVATE);
		prefs.edit().putString(String.valueOf(index), currency).commit();
	}
	
	
	/**
	 * Reads from "0" upward and stops at the first empty slot, so a gap hides all later entries,
	 * e.g. "0"="usd", "1"="", "2"="eur" gives [usd]; returns null, not an empty list, when slot
	 * "0" is empty.
	 */
	public static List getRecentCurrencies(Context context) {
		List<String> currencies = null;
		SharedPreferences prefs = context.getSharedPreferences(NAME,Context.MODE_PRIVATE);
		//max 10
		for(int i=0;i< 10;i++) {
			String currency = prefs.getString(String.valueOf(i), "");
			if(TextUtils.isEmpty(currency)){
				break;
			}
			if(currencies == null) {
				currencies = new ArrayList<String>();
			}
			currencies.add(currency); 
		}
		return currencies;
	}	
	
	public static String getRecentCurrency(Context context,int index) {
		SharedPreferences prefs = context.getSharedPreferences(NAME,Context.MODE_PRIVATE);
		return prefs.getString(String.valueOf(index), "");
	}
	
	public static void setUseLocalCurrency(Context context,boolean use){
		SharedPreferences prefs = context.getSharedPreferences(NAME,Context.MODE_PRIVATE);
		prefs.edit().putBoolean(USE_LOCALE_CURRENCY, use).commit();		
	}
	
	/**
	 * Defaults to true when never set.
	 */
	public static boolean isUseLocalCurrency(Context context){
		SharedPreferences prefs = context.getSharedPreferences(NAME,Context.MODE_PRIVATE);
		return prefs.getBoolean(USE_LOCALE_CURRENCY,true);		
	}
	
	public static void setSelectedItem(Context context,int item){
		SharedPreferences prefs = context.getSharedPreferences(NAME,Context.MODE_PRIVATE);
		prefs.edit().putInt(SELECTED_ITEM,item).commit();
	}
	
	public static int getSelectedItem(Context context){
		SharedPreferences prefs = context.getSharedPreferences(NAME,Context.MODE_PRIVATE);
		return prefs.getInt(SELECTED_ITEM, 0);
	}
	
	public static void setUpdateRateTime(Context context, long time){
		SharedPreferences prefs = context.getSharedPreferences(NAME,Context.MODE_PRIVATE);
		prefs.edit().putLong(UPDATE_RATE_TIME,time).commit();
	}
	
	public static long getUpdateRateTime(Context context){
		SharedPreferences prefs = context.getSharedPreferences(NAME,Context.MODE_PRIVATE);
		// Falls back to a fixed constant rather than 0 when no update time has been saved.
		return prefs.getLong(UPDATE_RATE_TIME,1438823732169L);
	}
}
