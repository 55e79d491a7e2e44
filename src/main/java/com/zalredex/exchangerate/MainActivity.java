/*
 * Hosts the currency converter screen: a list of selected currencies driven by an on-screen
 * keypad, plus menus, update prompts and local-currency detection. onCreate sets the layout and
 * registers MainBroadcastReceiver for theme, language, rate, location and version broadcasts.
 * onPostCreate then builds the action bar, list and keypad bindings, loads the list and starts the
 * rate, location and version services, each step relying on views the earlier ones made. Keypad
 * listeners call back into the input methods, which forward to the CurrencyListAdapter held in
 * adapter. Switch results come back through onActivityResult using swipPosition, and small
 * runnables posted on uiHandler finish the swipe and guide animations.
 */
package com.zalredex.exchangerate;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalredex.exchangerate.activity.AboutActivity;
import com.zalredex.exchangerate.activity.FeedbackActivity;
import com.zalredex.exchangerate.activity.SettingActivity;
import com.zalredex.exchangerate.activity.ToolbarActivity;
import com.zalredex.exchangerate.currency.CurrencyEntity;
import com.zalredex.exchangerate.currency.CurrencyListener;
import com.zalredex.exchangerate.currency.CurrencyPrefs;
import com.zalredex.exchangerate.database.CurrencyDao;
import com.zalredex.exchangerate.graphics.DrawableTinter;
import com.zalredex.exchangerate.service.UpdateExchangeRateService;
import com.zalredex.exchangerate.theme.ThemeColors;
import com.zalredex.exchangerate.update.UpdateVersionService;
import com.zalredex.exchangerate.update.VersionInfo;
import com.zalredex.exchangerate.util.AppUtils;
import com.zalredex.exchangerate.view.AutoDismissPopup;
import com.zalredex.exchangerate.view.selectedcurrency.CurrencyListAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends ToolbarActivity {
    AlertDialog.Builder dialogBuilder = null;
    AlertDialog exitDialog = null;
    RecyclerView recyclerView;
    RecyclerView.Adapter adapter;
    /**
     * Row of the currency being switched; starts at -1. Request 2 in onActivityResult reads it
     * both as a list position and as a recent-currency slot, so it must be a valid row by then.
     */
    int swipPosition = -1;
    AutoDismissPopup conversionPopup;
    /**
     * Built in field initializers with this, before onCreate runs; the listeners keep the activity
     * for their callbacks.
     */
    View.OnClickListener clickListener = new KeypadClickListener(this);
    View.OnLongClickListener longClickListener = new KeypadLongClickListener(this);
    Context context;
    /**
     * Posts the delayed guide and swipe runnables on the thread that created the activity.
     */
    Handler uiHandler = new Handler();
    CurrencyListener swipCurrency;
    View.OnClickListener openSwitchingClickListener = new OpenSwitchingClickListener(this);
    MenuItem settingMenuItem;
    MenuItem feedbackMenuItem;
    MenuItem aboutMenuItem;
    private LinearLayoutManager layoutManager;
    private View rootView;
    private View headerView;
    /**
     * Replaced each time the update dialog is shown.
     */
    VersionInfo updateInfo;
    private MainBroadcastReceiver currencyReceiver;

    AlertDialog updateDialog = null;

    /**
     * Static entry points that let helper classes holding the activity reach the private popup and
     * dialog methods.
     */
    static void showPopupOn(MainActivity activity, String message) {
        activity.showPopup(message);
    }

    static void showUpdateDialogOn(MainActivity activity, VersionInfo info) {
        activity.showUpdateDialog(info);
    }

    /**
     * An earlier dialog still showing is dismissed first, so only one is up at a time. With
     * forceUpdate the message asks whether to exit and the dialog can't be cancelled by back or an
     * outside touch, so a button must be chosen; otherwise it asks whether to download. Both
     * button listeners get the same info.
     */
    private void showUpdateDialog(VersionInfo info) {
        if (updateDialog != null) {
            updateDialog.dismiss();
        }
        updateInfo = info;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.find_new_version);
        final boolean forceUpdate = info.forceUpdate;
        builder.setMessage(forceUpdate ? R.string.whether_exit : R.string.whether_download);

        builder.setPositiveButton(R.string.confirm, new UpdateConfirmListener(this, info));

        builder.setNegativeButton(R.string.cancel, new ForceUpdateCancelListener(this, info));
        updateDialog = builder.create();
        updateDialog.setCancelable(!forceUpdate);
        updateDialog.show();
    }

    /**
     * Does nothing once the activity is finishing. The popup is anchored to the toolbar, spans the
     * display width, is 48 dp tall and drops 3 dp up over rootView; API 21 and later also pass
     * centre gravity.
     */
    private void showPopup(String message) {
        if (!isFinishing()) {
            final int padding = AppUtils.dpToPx(context, 3);
            Display display = getWindow().getWindowManager().getDefaultDisplay();
            conversionPopup = new AutoDismissPopup(toolbar,
                    new DismissDialogClickListener(this), message, "", display.getWidth(), AppUtils.dpToPx(context, 48));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                conversionPopup.showAsDropDown(rootView, 0, -padding, Gravity.CENTER);
            }else{
                conversionPopup.showAsDropDown(rootView, 0, -padding);
            }
        }
    }

    /**
     * rootView is assigned here and used later by bindClickListeners and tintKeypadIcons, so this
     * must run first. A view cache size of 0 keeps no off-screen rows, so each row is rebound when
     * it scrolls back in.
     */
    private void initRecyclerView(){
        rootView = findViewById(R.id.currencies_layout);
        headerView = LayoutInflater.from(this).inflate(R.layout.empty_layout, null);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setItemViewCacheSize(0);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CurrencyListAdapter(this, recyclerView);
        recyclerView.setAdapter(adapter);
        ((CurrencyListAdapter)adapter).setSwipListener(new MainItemClickListener(this));
    }

    /**
     * Replaces the adapter's list with the saved selection and redraws. Only on the first launch
     * is the flag cleared, with commit writing it synchronously, the guide view shown, and two
     * runnables run 800 ms and 1600 ms later.
     */
    private void loadCurrencyList() {
        CurrencyDao dao = CurrencyDao.getInstance(context);
        List currencies = dao.loadSelectedCurrencies(context);
        ((CurrencyListAdapter)adapter).setCurrencies(currencies);
        adapter.notifyDataSetChanged();
        SharedPreferences prefs =getSharedPreferences(CurrencyPrefs.NAME, Context.MODE_PRIVATE);
        boolean isFirst = prefs.getBoolean("first_laumcher", true);
        if(isFirst){
            prefs.edit().putBoolean("first_laumcher",false).commit();
            findViewById(R.id.guid_backing).setVisibility(View.VISIBLE);
            uiHandler.postDelayed(new SwipCloseRunnable(this), 800);
            uiHandler.postDelayed(new HideViewRunnable(this), 1600);
        }
    }

    /**
     * Digits 0 to 9 share clickListener, which tells keys apart by the view it receives.
     */
    private void bindClickListeners() {
        rootView.findViewById(R.id.button_0_layout).setOnClickListener(clickListener);
        rootView.findViewById(R.id.button_1_layout).setOnClickListener(clickListener);
        rootView.findViewById(R.id.button_2_layout).setOnClickListener(clickListener);
        rootView.findViewById(R.id.button_3_layout).setOnClickListener(clickListener);
        rootView.findViewById(R.id.button_4_layout).setOnClickListener(clickListener);
        rootView.findViewById(R.id.button_5_layout).setOnClickListener(clickListener);
        rootView.findViewById(R.id.button_6_layout).setOnClickListener(clickListener);
        rootView.findViewById(R.id.button_7_layout).setOnClickListener(clickListener);
        rootView.findViewById(R.id.button_8_layout).setOnClickListener(clickListener);
        rootView.findViewById(R.id.button_9_layout).setOnClickListener(clickListener);
        // The result area gets the switching listener rather than the keypad listener.
        rootView.findViewById(R.id.root_result).setOnClickListener(openSwitchingClickListener);
        // The other keys are bound the same way. Each must exist in the layout, or
        // findViewById returns null and the call throws.
        rootView.findViewById(R.id.btn_point).setOnClickListener(clickListener);
        rootView.findViewById(R.id.btn_delete).setOnClickListener(clickListener);

        //secondary
        rootView.findViewById(R.id.btn_separate_div).setOnClickListener(clickListener);
        rootView.findViewById(R.id.btn_separate_subtract).setOnClickListener(clickListener);
        rootView.findViewById(R.id.btn_separate_times).setOnClickListener(clickListener);
        rootView.findViewById(R.id.btn_separate_plus).setOnClickListener(clickListener);
        rootView.findViewById(R.id.btn_separate_percent).setOnClickListener(clickListener);

        // Only divide, subtract and times get long-click handling; plus and percent respond to
        // taps only.
        rootView.findViewById(R.id.btn_separate_div).setOnLongClickListener(longClickListener);
        rootView.findViewById(R.id.btn_separate_subtract).setOnLongClickListener(longClickListener);
        rootView.findViewById(R.id.btn_separate_times).setOnLongClickListener(longClickListener);

        // Primary keys get the darker colour and the secondary operator keys the lighter one.
        tintKeypadIcons(Color.parseColor("#37474f"), Color.parseColor("#7f8b8f"));
    }

    /**
     * Each icon is looked up inside its key's layout and drawn 24 dp square; the percent key is
     * given the clear icon, matching onPercent.
     */
    private void tintKeypadIcons(int tintColor, int tintColor2) {
        int dimension = AppUtils.dpToPx(this, 24);
        //digital
        DrawableTinter.tint(this, ((ImageView)rootView.findViewById(R.id.button_0_layout).findViewById(R.id.number0)), R.drawable.ic_n0, Color.BLACK, tintColor, dimension, dimension);
        DrawableTinter.tint(this, ((ImageView)rootView.findViewById(R.id.button_1_layout).findViewById(R.id.number1)), R.drawable.ic_n1, Color.BLACK, tintColor, dimension, dimension);
        DrawableTinter.tint(this, ((ImageView)rootView.findViewById(R.id.button_2_layout).findViewById(R.id.number2)), R.drawable.ic_n2, Color.BLACK, tintColor, dimension, dimension);
        DrawableTinter.tint(this, ((ImageView)rootView.findViewById(R.id.button_3_layout).findViewById(R.id.number3)), R.drawable.ic_n3, Color.BLACK, tintColor, dimension, dimension);
        DrawableTinter.tint(this, ((ImageView)rootView.findViewById(R.id.button_4_layout).findViewById(R.id.number4)), R.drawable.ic_n4, Color.BLACK, tintColor, dimension, dimension);
        DrawableTinter.tint(this, ((ImageView)rootView.findViewById(R.id.button_5_layout).findViewById(R.id.number5)), R.drawable.ic_n5, Color.BLACK, tintColor, dimension, dimension);
        DrawableTinter.tint(this, ((ImageView)rootView.findViewById(R.id.button_6_layout).findViewById(R.id.number6)), R.drawable.ic_n6, Color.BLACK, tintColor, dimension, dimension);
        DrawableTinter.tint(this, ((ImageView)rootView.findViewById(R.id.button_7_layout).findViewById(R.id.number7)), R.drawable.ic_n7, Color.BLACK, tintColor, dimension, dimension);
        DrawableTinter.tint(this, ((ImageView)rootView.findViewById(R.id.button_8_layout).findViewById(R.id.number8)), R.drawable.ic_n8, Color.BLACK, tintColor, dimension, dimension);
        DrawableTinter.tint(this, ((ImageView)rootView.findViewById(R.id.button_9_layout).findViewById(R.id.number9)), R.drawable.ic_n9, Color.BLACK, tintColor, dimension, dimension);
        DrawableTinter.tint(this, ((ImageView)rootView.findViewById(R.id.btn_point).findViewById(R.id.btn_point_icon)), R.raw.ic_key_point, Color.BLACK, tintColor, dimension, dimension);
        DrawableTinter.tint(this, ((ImageView)rootView.findViewById(R.id.btn_delete).findViewById(R.id.btn_delete_icon)), R.raw.ic_key_delete, Color.BLACK, tintColor, dimension, dimension);

        //secondary
        DrawableTinter.tint(this, ((ImageView)rootView.findViewById(R.id.btn_separate_div).findViewById(R.id.btn_separate_div_icon)), R.raw.ic_key_divide, Color.BLACK, tintColor2, dimension, dimension);
        DrawableTinter.tint(this, ((ImageView)rootView.findViewById(R.id.btn_separate_subtract).findViewById(R.id.btn_separate_subtract_icon)), R.raw.ic_key_subtract, Color.BLACK, tintColor2, dimension, dimension);
        DrawableTinter.tint(this, ((ImageView)rootView.findViewById(R.id.btn_separate_times).findViewById(R.id.btn_separate_times_icon)), R.raw.ic_key_times, Color.BLACK, tintColor2, dimension, dimension);
        DrawableTinter.tint(this, ((ImageView)rootView.findViewById(R.id.btn_separate_plus).findViewById(R.id.btn_separate_plus_icon)), R.raw.ic_key_plus, Color.BLACK, tintColor2, dimension, dimension);
        DrawableTinter.tint(this, ((ImageView)rootView.findViewById(R.id.btn_separate_percent).findViewById(R.id.btn_separate_percent_icon)), R.raw.ic_key_clear, Color.BLACK, tintColor2, dimension, dimension);
    }

    /**
     * Starts the rate service only when more than 15 minutes (900000 ms) have passed since the
     * stored update time; a time 10 minutes old does nothing. The loading view lives in the custom
     * action bar view, so setupActionBar must have run first or getCustomView returns null.
     */
    void checkExchangeRateUpdate(){
        long updateTime = CurrencyPrefs.getUpdateRateTime(this);
        //两次更新间隔时间超过15分钟，启动更新服务
        if ((System.currentTimeMillis() - updateTime) > 15 * 60 * 1000) {
            getSupportActionBar().getCustomView().findViewById(R.id.load).setVisibility(View.VISIBLE);
            startService(new Intent(this, UpdateExchangeRateService.class));
        }
    }
    void inputOperator(char c) {
        ((CurrencyListAdapter)adapter).inputGroupedOperator(c);
    }

    void inputNumber(String digits) {
        ((CurrencyListAdapter)adapter).inputDigits(digits);
    }

    /**
     * Sends an explicit intent to the version service with action "check_app_version_action" and a
     * "_type" extra of 1.
     */
    public void checkAppVersion()
    {
        Intent serviceIntent = new Intent("check_app_version_action");
        serviceIntent.setClass(context, UpdateVersionService.class);
        serviceIntent.putExtra("_type", 1);
        startService(serviceIntent);
    }

    /**
     * Replaces the bar's title with the app_bar_view layout filling the bar, coloured from the
     * saved theme index. The refresh icon is tinted but its layout is hidden. Nothing is set up
     * when there is no support action bar.
     */
    void setupActionBar() {
        final ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayShowHomeEnabled(false);
            ab.setDisplayShowCustomEnabled(true);
            ab.setDisplayShowTitleEnabled(false);
            ab.setDisplayUseLogoEnabled(false);

            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.app_bar_view, null);
            ab.setCustomView(view, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
            ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            setActionBarColor(ThemeColors.themeColorsDark[ThemeColors.loadColorIndex(this)]);

            ImageView refreshButton = (ImageView) view.findViewById(R.id.refresh_indicator);
            int dimension = AppUtils.dpToPx(this, 24);
            DrawableTinter.tint(this, refreshButton, R.drawable.ic_cached, Color.BLACK, ThemeColors.themeColorsLight[ThemeColors.loadColorIndex(this)], dimension, dimension);

            view.findViewById(R.id.refresh_layout).setVisibility(View.GONE);
        }
    }

    /**
     * The keypad handlers from here on each forward one key to the adapter; the percent handler
     * calls clearInput.
     */
    void onEquality() {
        ((CurrencyListAdapter)adapter).clear();
    }

    void onPoint() {
        ((CurrencyListAdapter) adapter).inputDecimalPoint();
    }

    void onDelete() {
        ((CurrencyListAdapter) adapter).deleteLastChar();
    }

    public void onPlus() {
        ((CurrencyListAdapter) adapter).inputPlus();
    }

    public void onSubtract() {
        ((CurrencyListAdapter) adapter).inputMinus();
    }

    public void onTimes() {
        ((CurrencyListAdapter) adapter).inputMultiply();
    }

    public void onDivide(){
        ((CurrencyListAdapter) adapter).inputDivide();
    }

    void onPercent() {
        ((CurrencyListAdapter) adapter).clearInput();
    }

    /**
     * Reads the saved colour index once and applies its deep shade to the status bar and its dark
     * shade to the action bar and window background, then re-tints the refresh icon with the light
     * shade as setupActionBar does.
     */
    void applyTheme() {
        final int colorIndex = ThemeColors.loadColorIndex(this);

        setStatusBarColor(ThemeColors.themeColorsDeep[colorIndex]);
        setActionBarColor(ThemeColors.themeColorsDark[colorIndex]);
        getWindow().setBackgroundDrawable(new ColorDrawable(ThemeColors.themeColorsDark[colorIndex]));

        ImageView refreshButton = (ImageView) getSupportActionBar().getCustomView().findViewById(R.id.refresh_indicator);
        int dimension = AppUtils.dpToPx(this, 24);
        DrawableTinter.tint(this, refreshButton, R.drawable.ic_cached, Color.BLACK, ThemeColors.themeColorsLight[ThemeColors.loadColorIndex(this)], dimension, dimension);
    }

    /**
     * Re-reads the localized strings for the app bar title, the list rows through
     * notifyDataSetChanged and the three menu titles. The menu items are set in
     * onCreateOptionsMenu, so the menu must exist before this runs.
     */
    void updateTexts() {
        //初始化AppBar标题
        TextView title = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.title_view);
        title.setText(R.string.app_name);

        adapter.notifyDataSetChanged();
        settingMenuItem.setTitle(R.string.settings);
        feedbackMenuItem.setTitle(R.string.feedback);
        aboutMenuItem.setTitle(R.string.about);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 appends currencies from "add_currency". Request 2 applies a switch for the row
        // at swipPosition.
        switch (requestCode) {
            case 1:
                // Only an OK result with data adds currencies; anything else changes nothing.
                if (data != null && resultCode == RESULT_OK) {
                    ArrayList<CurrencyEntity> addedCurrencies = data.getParcelableArrayListExtra("add_currency");
                    ((CurrencyListAdapter) adapter).addCurrencies(addedCurrencies);
                }
                break;
            case 2:
                // A non-OK result only posts the cancel runnable after 250 ms; an OK result with
                // null data does nothing.
                if (resultCode != RESULT_OK) {
                    uiHandler.postDelayed(new CancelSwipeRunnable(this), 250);
                } else if (data != null) {
                    int recentCurrencyIndex = -1;
                    CurrencyEntity newCurrency = data.getParcelableExtra("new_currency");
                    CurrencyEntity selectedCurrency = ((CurrencyListAdapter) adapter).getSelectedEntity();
                    CurrencyEntity oldCurrency = ((CurrencyListAdapter)adapter).getEntity(swipPosition);
                    // Picking the row's own currency leaves the prefs untouched and only dismisses
                    // the swipe after 250 ms.
                    if (oldCurrency.abbreviation.equals(newCurrency.abbreviation)) {
                        uiHandler.postDelayed(new DismissSwipeRunnable(this), 250);
                    } else {
                        String localCurrency = CurrencyPrefs.getLocaleCurrency(context);
                        // Switching into or out of the detected local currency clears the
                        // use-local flag.
                        if (oldCurrency.abbreviation.equals(localCurrency) || newCurrency.abbreviation.equals(localCurrency)) {
                            CurrencyPrefs.setUseLocalCurrency(context, false);
                        }
                        int i;
                        // Searches the 10 recent slots for the new code in another row. If found,
                        // that slot takes the old code so the two trade places and no code appears
                        // twice. Example: slots [USD, EUR], swipPosition 0, new EUR gives slot
                        // 1 USD and slot 0 EUR.
                        for (i = 0; i < 10; i++) {
                            // equals is called on the stored code, so every slot from 0 to 9 must
                            // return a non-null string.
                            String currencyCode = CurrencyPrefs.getRecentCurrency(context, i);
                            if (currencyCode.equals(newCurrency.abbreviation) && i != swipPosition) {
                                recentCurrencyIndex = i;
                                break;
                            }
                        }
                        if (recentCurrencyIndex > -1) {
                            CurrencyPrefs.saveRecentCurrency(context, recentCurrencyIndex, oldCurrency.abbreviation);
                        }
                        // The slot found above is never swipPosition, so the two writes touch
                        // different slots. recentCurrencyIndex stays -1 when no other slot held
                        // the code, and it is passed to the runnable with the earlier selected and
                        // the new entities.
                        CurrencyPrefs.saveRecentCurrency(context, swipPosition, newCurrency.abbreviation);
                        uiHandler.postDelayed(new ApplyCurrencyRunnable(this, selectedCurrency, newCurrency, recentCurrencyIndex), 250);
                    }
                }
                break;
        }
    }

    /**
     *在这个方法里停止定位服务
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // stopService is called whether or not detection was started; for a service that isn't
        // running it does nothing.
        stopService(new Intent(context, LocationService.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept as the activity itself for the helpers and listeners that take a Context.
        context = this;
        setContentView(R.layout.main);

        // The colour index is refreshed before it's read for the window background.
        ThemeColors.refreshColorIndex(this);
        getWindow().setBackgroundDrawable(new ColorDrawable(ThemeColors.themeColorsDark[ThemeColors.loadColorIndex(this)]));

        // Registered here and unregistered in onDestroy, so the receiver hears these eight actions
        // for the whole life of the activity, in the background too. The timeout, GPS and
        // local-currency actions come from the location classes.
        currencyReceiver = new MainBroadcastReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ThemeColors.changeThemeColorAction);
        filter.addAction("com.zalredex.exchangerate.change_language");
        filter.addAction("action.currency.exchangerate.updated");
        filter.addAction("action.currency.exchangerate.get_local_currency");
        filter.addAction("find_new_version");
        filter.addAction("install_new_version");
        filter.addAction(LocationService.timeOutAction);
        filter.addAction(LocationService.actionNeedOpenGps);

        registerReceiver(currencyReceiver, filter);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        settingMenuItem = menu.findItem(R.id.action_settings);
        feedbackMenuItem = menu.findItem(R.id.action_feedback);
        aboutMenuItem = menu.findItem(R.id.action_about);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(currencyReceiver != null){
            unregisterReceiver(currencyReceiver);
        }

        // The popup and dialog are dismissed so their windows don't outlive the activity.
        if(conversionPopup != null){
            conversionPopup.dismiss();
        }
        if(updateDialog != null){
            updateDialog.dismiss();
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.action_settings: {
                startActivity(new Intent(this, SettingActivity.class));
                break;
            }
            case R.id.action_feedback: {
                startActivity(new Intent(context, FeedbackActivity.class));
                break;
            }
            case R.id.action_about: {
                startActivity(new Intent(this, AboutActivity.class));
                break;
            }
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //友盟统计
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // Views and adapter are built before the checks that use them. LocationService starts only
        // while the use-local flag is set; the version check runs on every creation.
        super.onPostCreate(savedInstanceState);
        setupActionBar();
        initRecyclerView();
        bindClickListeners();
        loadCurrencyList();
        checkExchangeRateUpdate();
        if (CurrencyPrefs.isUseLocalCurrency(this)) {
            Intent intent = new Intent();
            intent.setClass(this, LocationService.class);
            startService(intent);
        }
        checkAppVersion();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //友盟统计
        MobclickAgent.onResume(this);
        // Task descriptions with a colour exist only from API 21, so older versions skip this.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Bitmap iconBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.app_icon);
            String title = getString(R.string.app_name);
            int color = ThemeColors.themeColorsDark[ThemeColors.loadColorIndex(this)];
            if (color == 0) {
                color = ThemeColors.themeColorsDark[ThemeColors.loadColorIndex(this)];
            }
            setTaskDescription(new ActivityManager.TaskDescription(title, iconBitmap, color));
        }
    }
}
