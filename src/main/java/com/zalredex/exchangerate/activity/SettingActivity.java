/*
 * Runs the settings screen: a custom action bar, labelled rows wired to shared click listeners, a
 * switch for the local-currency preference, a theme-colour picker dialog and a last-update
 * timestamp. Setup happens in onPostCreate in the order setupActionBar, bindViews, updateTime,
 * because later steps look up the action bar's custom view and the TextViews bound there. Every
 * colour comes from ThemeColors arrays indexed by ThemeColors.loadColorIndex, so applyTheme,
 * applyColorTheme, updateTextColors and updateSwitchDrawables can be run again to recolour the
 * screen after that index changes. A receiver registered in onCreate for language, rate-update and
 * two LocationService actions is released in onDestroy along with any open popup.
 */
package com.zalredex.exchangerate.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalredex.exchangerate.LocationService;
import com.zalredex.exchangerate.R;
import com.zalredex.exchangerate.currency.CurrencyPrefs;
import com.zalredex.exchangerate.graphics.DrawableTinter;
import com.zalredex.exchangerate.theme.ThemeColors;
import com.zalredex.exchangerate.util.AppUtils;
import com.zalredex.exchangerate.view.AutoDismissPopup;
import com.zalredex.exchangerate.view.switchbutton.SwitchButton;
import com.zalredex.exchangerate.view.switchbutton.SwitchConfiguration;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;

public class SettingActivity extends ToolbarActivity {

    /**
     * Set to this activity in onCreate; showPopup and refreshTexts read it, so they need onCreate
     * to have run first.
     */
    Context context;
    /**
     * These eleven labels are found in bindViews and re-read from named string resources by
     * refreshTexts; the first three also take the theme's vivid colour in updateTextColors.
     */
    private TextView dataLoadView;
    private TextView conventionalView;
    private TextView otherView;
    private TextView shareView;
    private TextView commentView;
    private TextView feedbackView;
    private TextView themeColorView;
    private TextView languageVersionView;
    private TextView currentLanguageView;
    private TextView localCurrencyView;
    private TextView switchLocalCurrencyView;
    /**
     * Bound to the local-currency preference in bindViews; its back and thumb drawables follow the
     * theme through updateSwitchDrawables.
     */
    SwitchButton switchButton;

    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    private SettingBroadcastReceiver changeReceiver;

    /**
     * Replaced on every showPopup call, so only the latest popup is tracked and dismissed in
     * onDestroy.
     */
    AutoDismissPopup inputPopup;
    AlertDialog rateUpdateDialog = null;

    /**
     * One instance handles every toolbar button and settings row wired in setupActionBar and
     * bindViews; dialogClickListener serves only the four colour items of the theme dialog, and
     * the long-click listener only the search button.
     */
    View.OnClickListener clickListener = new SettingClickListener(this);
    View.OnClickListener dialogClickListener = new ColorChoiceListener(this);
    View.OnLongClickListener longClickListener = new SettingLongClickListener(this);
    /**
     * English month names indexed by Calendar.MONTH, which is zero-based: March gives 2 and so
     * monthNames[2].
     */
    String[] monthNames = new String[]{
            "January",
            "February",
            "March",
            "April",
            "May",
            "June",
            "July",
            "August",
            "September",
            "October",
            "November",
            "December"
    };

    /**
     * Shows an AutoDismissPopup pinned to the bottom of the parent layout, as wide as the display
     * and 48dp high. INPUT_METHOD_NEEDED lets the popup take keyboard input, and
     * SOFT_INPUT_ADJUST_RESIZE resizes the window rather than panning when the keyboard opens.
     */
    final void showPopup(String content) {
        View parentView = findViewById(R.id.parent);
        inputPopup = new AutoDismissPopup(parentView,
                new DialogDismissListener(this), content,
                "",
                getWindow().getWindowManager().getDefaultDisplay().getWidth(),
                AppUtils.dpToPx(context, 48));
        inputPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        inputPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        inputPopup.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Replaces the default action bar content with an inflated toolbar layout; passing
     * DISPLAY_SHOW_CUSTOM to setDisplayOptions leaves only the custom view shown. The bar takes
     * the theme's dark colour, and the back and search icons are drawn at 24dp through
     * DrawableTinter with the theme's light colour.
     */
    void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayUseLogoEnabled(false);
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View customView = inflater.inflate(R.layout.layout_toolbar_main, null);
            actionBar.setCustomView(customView, new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            TextView titleText = (TextView) customView.findViewById(R.id.title);
            titleText.setText(R.string.setting);
            setActionBarColor(ThemeColors.themeColorsDark[ThemeColors.loadColorIndex(this)]);
            ImageView backButton = (ImageView) customView.findViewById(R.id.back);
            customView.findViewById(R.id.search_icon).setVisibility(View.VISIBLE);
            ImageView searchButton = (ImageView) customView.findViewById(R.id.search_icon);
            int size = AppUtils.dpToPx(this, 24);
            int color = ThemeColors.themeColorsLight[ThemeColors.loadColorIndex(this)];
            DrawableTinter.tint(this, backButton, R.raw.ic_navigation_back, Color.BLACK, color, size, size);
            DrawableTinter.tint(this, searchButton, R.raw.ic_action_search, Color.BLACK, color, size, size);

            // Back and search both go to the shared click listener; search also gets a long-click
            // action.
            customView.findViewById(R.id.back_wrapper).setOnClickListener(clickListener);
            customView.findViewById(R.id.search_wrapper).setOnClickListener(clickListener);
            customView.findViewById(R.id.search_wrapper).setOnLongClickListener(longClickListener);

        }
    }

    /**
     * Must run after setContentView and before updateTime, updateTextColors, updateSwitchDrawables
     * or refreshTexts, which all use the views found here.
     */
    void bindViews() {

        dataLoadView = (TextView) findViewById(R.id.data_load);
        conventionalView = (TextView) findViewById(R.id.conventional);
        otherView = (TextView) findViewById(R.id.other);
        shareView = (TextView) findViewById(R.id.share_to_friend);
        commentView = (TextView) findViewById(R.id.give_good_comment);
        feedbackView = (TextView) findViewById(R.id.feedback);
        themeColorView = (TextView) findViewById(R.id.change_thtme_color);
        languageVersionView = (TextView) findViewById(R.id.language_version);
        currentLanguageView = (TextView) findViewById(R.id.curr_language);
        localCurrencyView = (TextView) findViewById(R.id.local_currency);
        switchLocalCurrencyView = (TextView) findViewById(R.id.switch_loacl_currency);
        switchButton = (SwitchButton) findViewById(R.id.switch_btn_location);
        // Keeps the switch from copying the pressed or focused state of its parent row.
        switchButton.setDuplicateParentStateEnabled(false);
        findViewById(R.id.change_theme).setOnClickListener(clickListener);
        findViewById(R.id.language_Switching).setOnClickListener(clickListener);
        findViewById(R.id.share).setOnClickListener(clickListener);
        findViewById(R.id.comment).setOnClickListener(clickListener);
        findViewById(R.id.feedbacks).setOnClickListener(clickListener);
        findViewById(R.id.about_author).setOnClickListener(clickListener);
        findViewById(R.id.updata_now).setOnClickListener(clickListener);
        // The saved state is set before the listener is attached, so loading the preference does
        // not fire LocationSwitchListener.
        switchButton.setChecked(CurrencyPrefs.isUseLocalCurrency(this));
        switchButton.setOnCheckedChangeListener(new LocationSwitchListener(this));

        // a manual update is only offered when the last one is older than 15 minutes
        long rateTime = CurrencyPrefs.getUpdateRateTime(this);
        // The manual update row is enabled only when more than 900000 ms have passed. Example: an
        // update 10 minutes ago gives 600000 ms, so the row is disabled and both texts take the
        // paler greys.
        if (System.currentTimeMillis() - rateTime > 15 * 60 * 1000) {
            findViewById(R.id.updata_now).setEnabled(true);
            ((TextView) findViewById(R.id.last_updata_text)).setTextColor(Color.parseColor("#202020"));
            ((TextView) findViewById(R.id.last_updata_time)).setTextColor(Color.parseColor("#737373"));
        } else {
            findViewById(R.id.updata_now).setEnabled(false);
            ((TextView) findViewById(R.id.last_updata_text)).setTextColor(Color.parseColor("#6e6e6e"));
            ((TextView) findViewById(R.id.last_updata_time)).setTextColor(Color.parseColor("#bababa"));
        }
        CurrencyPrefs.getUpdateRateTime(this);
        // Applies the current theme to the three label colours and the switch drawables once the
        // views exist.
        updateTextColors();
        updateSwitchDrawables();
    }

    /**
     * Formats the stored last-update time into last_updata_text. The month is a name from
     * monthNames when AppUtils.getThemeLanguage returns 2 and a number from 1 to 12 otherwise;
     * hour and minute are padded to two digits, so 9:05 gives "09" and "05".
     */
    void updateTime() {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(CurrencyPrefs.getUpdateRateTime(this));
        String month = null;
        if (AppUtils.getThemeLanguage(this) == 2) {
            month = monthNames[cal.get(Calendar.MONTH)];
        } else {
            month = String.valueOf(cal.get(Calendar.MONTH) + 1);
        }
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int min = cal.get(Calendar.MINUTE);
        StringBuilder hString = new StringBuilder();
        StringBuilder mString = new StringBuilder();
        if (hour < 10) {
            hString.append('0');
        }
        if (min < 10) {
            mString.append('0');
        }
        hString.append(hour);
        mString.append(min);
        // Arguments go to the format resource in the order year, month, day, hour, minute.
        String text = getResources().getString(R.string.last_updata_time_formart, cal.get(Calendar.YEAR), month, cal.get(Calendar.DAY_OF_MONTH), hString.toString(), mString.toString());

        ((TextView) findViewById(R.id.last_updata_text)).setText(text);
    }

    /**
     * Recolours the screen for the current theme index. On Lollipop and later it also sets the
     * task description, which is the label, icon and colour shown for this task in the recents
     * screen.
     */
    void applyTheme() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Bitmap icon = BitmapFactory.decodeResource(this.getResources(), R.drawable.icon);
            String description = getString(R.string.app_name);
            int colorPrimary = ThemeColors.themeColorsDark[ThemeColors.loadColorIndex(this)];
            if (colorPrimary == 0) {
                colorPrimary = ThemeColors.themeColorsDark[ThemeColors.loadColorIndex(this)];
            }
            ActivityManager.TaskDescription taskDescription = new ActivityManager.TaskDescription(description, icon, colorPrimary);
            setTaskDescription(taskDescription);
        }
        // Needs the custom action bar view from setupActionBar and the views from bindViews.
        applyColorTheme();
        updateTextColors();
        updateSwitchDrawables();
    }

    /**
     * Only these three labels change colour; the other labels keep the colours from the layout.
     */
    void updateTextColors() {
        int color = ThemeColors.themeColorsVivid[ThemeColors.loadColorIndex(this)];
        dataLoadView.setTextColor(color);
        conventionalView.setTextColor(color);
        otherView.setTextColor(color);
    }

    /**
     * Picks drawables by name from the theme index plus one, so index 0 looks up md_back_on_1 and
     * md_thumb_1. The changed configuration is set back on the switch so that it takes the new
     * drawables.
     */
    void updateSwitchDrawables() {
        SwitchConfiguration configuration = switchButton.getConfiguration();
        Drawable resource = getResources().getDrawable(AppUtils.getResourceId(this, "md_back_on_" + (ThemeColors.loadColorIndex(this) + 1), "drawable"));

        configuration.setBackDrawable(resource);
        resource = getResources().getDrawable(AppUtils.getResourceId(this, "md_thumb_" + (ThemeColors.loadColorIndex(this) + 1), "drawable"));
        configuration.setThumbDrawable(resource);
        switchButton.setConfiguration(configuration);
    }

    /**
     * Sets the toolbar title and each label again from string resources looked up by name, then
     * rewrites the timestamp through updateTime.
     */
    void refreshTexts() {
        TextView title = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.title);
        title.setText(R.string.setting);

        dataLoadView.setText(AppUtils.getResourceId(context, "data_load", "string"));
        conventionalView.setText(AppUtils.getResourceId(context, "conventional", "string"));
        otherView.setText(AppUtils.getResourceId(context, "other", "string"));
        shareView.setText(AppUtils.getResourceId(context, "share_to_friend", "string"));
        commentView.setText(AppUtils.getResourceId(context, "give_good_comment", "string"));
        feedbackView.setText(AppUtils.getResourceId(context, "feedback", "string"));
        themeColorView.setText(AppUtils.getResourceId(context, "change_thtme_color", "string"));
        languageVersionView.setText(AppUtils.getResourceId(context, "language_version", "string"));
        currentLanguageView.setText(AppUtils.getResourceId(context, "curr_language", "string"));
        localCurrencyView.setText(AppUtils.getResourceId(context, "local_currency", "string"));
        switchLocalCurrencyView.setText(AppUtils.getResourceId(context, "switch_loacl_currency", "string"));


        updateTime();

    }

    /**
     * selectedItemView remembers the colour item marked at the last showing so it can be unmarked;
     * dialog and dialogView are built once and then reused.
     */
    View selectedItemView;
    AlertDialog dialog;
    View dialogView;

    /**
     * Shows the four-colour theme picker. The view is inflated and wired only on first use, with
     * one white checkmark drawable shared by all four ticks; later calls only move the mark to the
     * item for the current theme index and show the same dialog again.
     */
    void showThemeDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
        if (dialogView == null) {
            dialogView = LayoutInflater.from(this).inflate(R.layout.layout_colorchoice, null);
            int size = AppUtils.dpToPx(this, 24);
            PictureDrawable pictureDrawable = (PictureDrawable) DrawableTinter.tint(this, R.raw.ic_action_checkmark, Color.BLACK, Color.WHITE, size, size);
            dialogView.findViewById(R.id.item0).setOnClickListener(dialogClickListener);
            dialogView.findViewById(R.id.item1).setOnClickListener(dialogClickListener);
            dialogView.findViewById(R.id.item2).setOnClickListener(dialogClickListener);
            dialogView.findViewById(R.id.item3).setOnClickListener(dialogClickListener);
            // Hardware-accelerated canvases may not draw Picture-based drawables, so from
            // Honeycomb on the first child of each item gets a software layer.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                ((ViewGroup) dialogView.findViewById(R.id.item0)).getChildAt(0).setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                ((ViewGroup) dialogView.findViewById(R.id.item1)).getChildAt(0).setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                ((ViewGroup) dialogView.findViewById(R.id.item2)).getChildAt(0).setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                ((ViewGroup) dialogView.findViewById(R.id.item3)).getChildAt(0).setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }

            ((ImageView) dialogView.findViewById(R.id.item0).findViewById(R.id.tick0)).setImageDrawable(pictureDrawable);
            ((ImageView) dialogView.findViewById(R.id.item1).findViewById(R.id.tick1)).setImageDrawable(pictureDrawable);
            ((ImageView) dialogView.findViewById(R.id.item2).findViewById(R.id.tick2)).setImageDrawable(pictureDrawable);
            ((ImageView) dialogView.findViewById(R.id.item3).findViewById(R.id.tick3)).setImageDrawable(pictureDrawable);
        }
        TextView title = (TextView) dialogView.findViewById(R.id.title);
        title.setText(R.string.change_theme);
        // Clears the previous mark; child 0 of an item is the part shown or hidden to mark it.
        if (selectedItemView != null) {
            selectedItemView.setSelected(false);
            ((ViewGroup) selectedItemView).getChildAt(0).setVisibility(View.GONE);
        }
        // Theme indexes 0 to 3 map to item0 to item3.
        int index = ThemeColors.loadColorIndex(this);
        if (index == 0) {
            selectedItemView = dialogView.findViewById(R.id.item0);
        } else if (index == 1) {
            selectedItemView = dialogView.findViewById(R.id.item1);
        } else if (index == 2) {
            selectedItemView = dialogView.findViewById(R.id.item2);
        } else if (index == 3) {
            selectedItemView = dialogView.findViewById(R.id.item3);
        }
        selectedItemView.setSelected(true);
        ((ViewGroup) selectedItemView).getChildAt(0).setVisibility(View.VISIBLE);
        // The first call builds and shows the dialog; later calls show it again with the same
        // view.
        if (dialog == null) {
            dialog = new AlertDialog.Builder(this).setView(dialogView).show();
        } else {
            dialog.show();
        }
    }

    /**
     * Applies the theme index to the status bar (deep shade), the action bar (dark shade) and the
     * toolbar icons (light shade). It reads the custom view, so setupActionBar must have run.
     */
    void applyColorTheme() {
        int index = ThemeColors.loadColorIndex(this);
        setStatusBarColor(ThemeColors.themeColorsDeep[index]);
        setActionBarColor(ThemeColors.themeColorsDark[index]);
        View customView = getSupportActionBar().getCustomView();
        ImageView backButton = (ImageView) customView.findViewById(R.id.back);
        customView.findViewById(R.id.search_icon).setVisibility(View.VISIBLE);
        ImageView searchButton = (ImageView) customView.findViewById(R.id.search_icon);
        int size = AppUtils.dpToPx(this, 24);
        int color = ThemeColors.themeColorsLight[index];
        DrawableTinter.tint(this, backButton, R.raw.ic_navigation_back, Color.BLACK, color, size, size);
        DrawableTinter.tint(this, searchButton, R.raw.ic_action_search, Color.BLACK, color, size, size);
    }

    /**
     * Only the layout and the broadcast receiver are set up here; view binding waits for
     * onPostCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_swipe_items);
        context = SettingActivity.this;
        changeReceiver = new SettingBroadcastReceiver(this);
        IntentFilter filter = new IntentFilter();
        // The receiver hears language changes, rate updates, and the LocationService timeout and
        // open-GPS actions.
        filter.addAction("com.zalredex.exchangerate.change_language");
        filter.addAction("action.currency.exchangerate.updated");
        filter.addAction(LocationService.timeOutAction);
        filter.addAction(LocationService.actionNeedOpenGps);
        registerReceiver(changeReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        // Dismissing the popup here keeps a destroyed activity from leaking the popup's window.
        super.onDestroy();
        if (changeReceiver != null) {
            unregisterReceiver(changeReceiver);
        }
        if (inputPopup != null) {
            inputPopup.dismiss();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Umeng analytics session tracking, paired with MobclickAgent.onResume in onResume.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // setupActionBar comes before bindViews, and updateTime fills the timestamp text after
        // bindViews has set its colour.
        setupActionBar();
        bindViews();
        updateTime();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Sets the task description again on each resume, so it reflects a theme index changed
        // while the activity was in the background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.icon);
            String title = getString(R.string.app_name);
            int color = ThemeColors.themeColorsDark[ThemeColors.loadColorIndex(this)];
            if (color == 0) {
                color = ThemeColors.themeColorsDark[ThemeColors.loadColorIndex(this)];
            }
            ActivityManager.TaskDescription td = new ActivityManager.TaskDescription(title, bitmap, color);
            setTaskDescription(td);
        }
    }
}
