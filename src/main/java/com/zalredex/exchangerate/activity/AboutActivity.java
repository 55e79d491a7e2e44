/*
 * Builds the About screen: a custom action bar, the installed version label, and a theme-coloured
 * entry in the recent-apps list. onCreate sets the layout and registers a receiver for the
 * "find_new_version" broadcast, and onDestroy unregisters it. onPostCreate then builds the action
 * bar and the version label, so both run after the layout and the context field exist.
 * showUpdateDialog takes a VersionInfo and shows the upgrade prompt, keeping at most one such
 * dialog open through the shared dialog field.
 */
package com.zalredex.exchangerate.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalredex.exchangerate.R;
import com.zalredex.exchangerate.theme.ThemeColors;
import com.zalredex.exchangerate.graphics.DrawableTinter;
import com.zalredex.exchangerate.update.VersionInfo;
import com.zalredex.exchangerate.util.AppUtils;
import com.umeng.analytics.MobclickAgent;

public class AboutActivity extends ToolbarActivity {

    /**
     * Set to this activity in onCreate; showVersion reads it, so showVersion must run after
     * onCreate.
     */
    Context context;

    private VersionReceiver updateReceiver; //接收到版本检查结果时的广播接收

    View.OnClickListener checkUpdateListener = new CheckUpdateListener(this);

    View.OnClickListener clickListener = new AboutClickListener(this);

    /**
     * Kept so a newer prompt can dismiss the one already showing.
     */
    AlertDialog dialog = null; //应用更新对话框

    /**
     * 展示应用更新的对话框
     */
    final void showUpdateDialog(VersionInfo version) {
        // Dismissing the old dialog first keeps a second call from stacking two prompts; the field
        // is then overwritten with the new one.
        if (dialog != null)
            dialog.dismiss();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.upgrade_ask);
        // A forced update gets a different message and, below, cannot be cancelled with the back
        // key.
        builder.setMessage(version.forceUpdate ? R.string.update_content_force : R.string.update_content_opt);
        builder.setPositiveButton(R.string.download_now, new DownloadConfirmListener(this,version));
        builder.setNegativeButton(R.string.cancel, new DismissDialogListener(this));
        dialog = builder.create();
        dialog.setCancelable(!version.forceUpdate);
        dialog.show();
    }


    void initActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);

            actionBar.setDisplayUseLogoEnabled(false);
            // This call replaces the whole flag set, so only the custom-view option stays on after
            // it, whatever the setters above enabled.
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

            LayoutInflater inflater = (LayoutInflater) this
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View customView = inflater.inflate(
                    R.layout.layout_h_toolbar, null);
            actionBar.setCustomView(customView, new ActionBar.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));

            TextView titleText = (TextView) customView.findViewById(R.id.toolbar_title);
            titleText.setText(R.string.about_title);
            // The bar colour is the dark shade at the saved theme index, the same colour onResume
            // uses for the task entry.
            setActionBarColor(ThemeColors.themeColorsDark[ThemeColors.loadColorIndex(this)]);

            ImageView backImage = (ImageView) customView.findViewById(R.id.toolbar_icon);
            // The shared toolbar layout has a search icon that this screen hides.
            customView.findViewById(R.id.toolbar_search).setVisibility(View.GONE);
            // The 24dp icon size is converted to pixels for the current density; at density 2.0
            // that gives 48 px for both width and height.
            int size = AppUtils.dpToPx(this,24);
            DrawableTinter.tint(this,backImage,R.raw.ic_back,0,0,size,size);

            View backLayout = customView.findViewById(R.id.toolbar_back_button);
            // The back button shares clickListener with the check-update button wired in
            // showVersion.
            backLayout.setOnClickListener(clickListener);
        }
    }

    void showVersion() {
        TextView versionText = (TextView) findViewById(R.id.about_version);
        String versionName = "1.0";
        // If the package lookup fails, the label keeps the "1.0" fallback and shows "v1.0".
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        versionText.setText("v" + versionName);
        findViewById(R.id.check_update_button).setOnClickListener(clickListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        context = this;
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        updateReceiver = new VersionReceiver(this);
        IntentFilter updateFilter = new IntentFilter();
        updateFilter.addAction("find_new_version");
        registerReceiver(updateReceiver, updateFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (updateReceiver != null)
            unregisterReceiver(updateReceiver);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after onCreate has set the layout, so the views looked up here exist.
        initActionBar();
        showVersion();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // TaskDescription needs API 21, so older devices keep the default recent-apps entry.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Bitmap b = BitmapFactory.decodeResource(getResources(), R.drawable.exchange_icon);
            int color = ThemeColors.themeColorsDark[ThemeColors.loadColorIndex(this)];
            if (color == 0) {
                color = ThemeColors.themeColorsDark[ThemeColors.loadColorIndex(this)];
            }
            // The recent-apps entry shows the app name, the app icon bitmap and the dark theme
            // colour.
            ActivityManager.TaskDescription desc = new ActivityManager.TaskDescription(getString(R.string.app_name), b, color);
            setTaskDescription(desc);
        }
    }

}
