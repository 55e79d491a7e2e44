/*
 * Holds the app's theme palettes and the chosen palette index, which is stored in the
 * CurrencyPrefs preferences file under theme_color_index. Call refreshColorIndex after
 * saveColorIndex to make currentColorIndex follow the stored value. changeThemeColorAction is the
 * broadcast the main screen answers by reapplying the theme.
 */
package com.zalredex.exchangerate.theme;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import com.zalredex.exchangerate.currency.CurrencyPrefs;

public class ThemeColors {
    /**
     * Every palette holds four colors, so an index from 0 to 3 picks one entry from each.
     */
    public static int[] themeColorsDeep = new int[]{
            Color.parseColor("#1a1a1a"), Color.parseColor("#26327f"),
            Color.parseColor("#412486"), Color.parseColor("#4a332c")};
    public static int[] themeColorsDark = new int[]{
            Color.parseColor("#212121"), Color.parseColor("#303f9f"),
            Color.parseColor("#512da8"), Color.parseColor("#5d4037")};
    public static int[] themeColorsVivid = new int[]{
            Color.parseColor("#009688"), Color.parseColor("#ff4081"),
            Color.parseColor("#ff5252"), Color.parseColor("#4a9257")};
    public static int[] themeColorsLight = new int[]{
            Color.parseColor("#e9e9e9"), Color.parseColor("#ebecf6"),
            Color.parseColor("#eeeaf6"), Color.parseColor("#efeceb")};
    public static int[] themeColorsPastel = new int[]{
            Color.parseColor("#57bab1"), Color.parseColor("#ff81ac"),
            Color.parseColor("#ff8d81"), Color.parseColor("#88b790")};
    public static String changeThemeColorAction = "com.zalredex.exchangerate.change_theme_color";


    public static void refreshColorIndex(Context context) {
        currentColorIndex = loadColorIndex(context);
    }

    /**
     * Starts at 0 and changes only through refreshColorIndex, as a cached copy of the stored
     * value.
     */
    public static int currentColorIndex = 0;


    public static void saveColorIndex(Context context, int index) {
        SharedPreferences prefs = context.getSharedPreferences(
                CurrencyPrefs.NAME, Context.MODE_PRIVATE);
        // commit writes synchronously, so the new value is stored before this method returns.
        prefs.edit().putInt("theme_color_index", index).commit();
    }

    public static int loadColorIndex(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(
                CurrencyPrefs.NAME, Context.MODE_PRIVATE);
        // With nothing saved yet, index 0 is returned.
        return prefs.getInt("theme_color_index", 0);
    }
}
