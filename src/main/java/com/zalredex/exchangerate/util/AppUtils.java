/*
 * Collects stateless Android helpers: clamping a language index to one of three locales, checking
 * for a connected network in two ways, starting a package install, converting dp to pixels,
 * looking up resources by name, and storing two more settings in the CurrencyPrefs file.
 * getCurrencyFlagResId builds drawable names from a currency code and resolves them through
 * getResourceId, which CurrencyEntityComparator also uses for string resources.
 */
package com.zalredex.exchangerate.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.TypedValue;

import com.zalredex.exchangerate.currency.CurrencyPrefs;

import java.io.File;
import java.util.Locale;

public class AppUtils {
	private final static Locale[] LOCALES = {
										      Locale.CHINA,
										      Locale.TAIWAN,
										      Locale.US
										    };
	
	/**
	 * Clamps out-of-range indexes instead of throwing, e.g. -1 gives Locale.CHINA and 5 gives
	 * Locale.US.
	 */
	public static final Locale getLocaleByIndex(int idx){
		if(idx < 0) idx = 0;
		if(idx > 2) idx = 2;
		return LOCALES[idx];
	}
	
	/**
	 * Checks only the active network, and reports false when any exception is thrown.
	 */
	public static boolean isNetworkConnected(Context context) {
		boolean hasConnect = false;
		try{
			ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivity != null) {
				NetworkInfo info = connectivity.getActiveNetworkInfo();
				if (info != null && info.isConnected()){
					if (info.getState() == NetworkInfo.State.CONNECTED) {
						hasConnect = true;
					}
				}
			}
		}catch(Exception e){
			
		}

		return hasConnect;
	}
	
	/**
	 * 检测是否有网络， true=有网络
	 */
	public static boolean hasConnectedNetwork(Context context) {
		// Unlike isNetworkConnected, scans every network the system reports and returns true at
		// the first one in CONNECTED state; exceptions are not caught here.
		boolean hasConnect = false;
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			NetworkInfo[] infos = connectivity.getAllNetworkInfo();
			if (infos != null) {
				for (int i = 0; i < infos.length; i++) {
					if (infos[i].getState() == NetworkInfo.State.CONNECTED) {
						hasConnect = true;
						break;
					}
				}
			}
		}
		return hasConnect;
	}	
	
	/**
	 * Tries the platform installer activity by explicit class name first, then a generic
	 * ACTION_VIEW intent, both with request code 100. A context that is not an Activity makes the
	 * cast throw, which leads to the last fallback, a plain startActivity that the NEW_TASK flag
	 * allows from any context.
	 */
	public static void installApk(Context context, String path) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		Uri uri = Uri.fromFile(new File(path));
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Intent compatIntent = new Intent();
		compatIntent.setClassName(
				"com.android.packageinstaller", 
				"com.android.packageinstaller.PackageInstallerActivity");
		compatIntent.setDataAndType(uri, "application/vnd.android.package-archive");
		try {
			((Activity) context).startActivityForResult(compatIntent, 100);	
		} catch (Exception e) {
			try{
				((Activity) context).startActivityForResult(intent, 100);
			}catch (Exception ex) {
				context.startActivity(intent);
			}					
		}
	}	
	public static void setLastUpdateRemindTime(Context context,long time){
		SharedPreferences prefs = context.getSharedPreferences(CurrencyPrefs.NAME,Context.MODE_PRIVATE);
		prefs.edit().putLong("last_update_remind_time", time).commit();
	}
	/**
	 * Reads 0 when no reminder time has been saved.
	 */
	public static long getLastUpdateRemindTime(Context context){
		SharedPreferences prefs = context.getSharedPreferences(CurrencyPrefs.NAME,Context.MODE_PRIVATE);
		return prefs.getLong("last_update_remind_time", 0);
	}
	/**
	 * The result is truncated toward zero, e.g. 3 dp at density 1.5 is 4.5 and becomes 4.
	 */
	public static int dpToPx(Context context, int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
	}
	
	//looks up a resource id by name and type
	public static int getResourceId(Context context, String resourceName, String type){
		// getIdentifier returns 0 when no resource of that name and type exists.
		Context ctx = context.getApplicationContext();
		String pkgName = context.getPackageName();
		return ctx.getResources().getIdentifier(resourceName, type, pkgName);
		
	}
	
	/**
	 * Uses "ic_twd2" instead of "ic_twd" only when the device locale's country is CN; the code
	 * must be lower case to match "twd".
	 */
	public static int getCurrencyFlagResId(Context context, String abbr){
		String country = context.getResources().getConfiguration().locale.getCountry().toUpperCase();
		String iconResName = abbr;
		if("CN".equals(country) && "twd".equals(abbr)){
			iconResName = iconResName+"2";
		}

		return getResourceId(context, "ic_"+iconResName, "drawable");
	}
	
	public static void setThemeLanguage(Context context,int language){
		SharedPreferences prefs = context.getSharedPreferences(CurrencyPrefs.NAME,Context.MODE_PRIVATE);
		prefs.edit().putInt("theme_language", language).commit();		
	}
	
	public static int getThemeLanguage(Context context){
		SharedPreferences prefs = context.getSharedPreferences(CurrencyPrefs.NAME,Context.MODE_PRIVATE);
		// Returns -1 when no language has been saved.
		return prefs.getInt("theme_language", -1);
	}
}
