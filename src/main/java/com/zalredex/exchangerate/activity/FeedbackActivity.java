/*
 * Builds the feedback screen: a text box with a live character counter and a send button in a
 * custom action bar. onPostCreate calls initActionBar before initViews, because initViews disables
 * the send button through the action bar's custom view. The counter starts at "0/300", and the
 * send button starts disabled. A CountTextWatcher is attached to the text box, and the click and
 * long-click listeners handle back and submit. onDestroy marks the activity destroyed and cancels
 * any pending submission held in submitTask.
 */
package com.zalredex.exchangerate.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalredex.exchangerate.R;
import com.zalredex.exchangerate.theme.ThemeColors;
import com.zalredex.exchangerate.graphics.DrawableTinter;
import com.zalredex.exchangerate.util.AppUtils;
import com.umeng.analytics.MobclickAgent;

public class FeedbackActivity extends ToolbarActivity {

    Context context;

    EditText contentEdit;

    View contentLayout;

    TextView countText;

    AlertDialog dialog;

    /**
     * The pending submission, if one was started; onDestroy cancels it.
     */
    SendFeedbackTask submitTask;

    private final String feedbackUrl = "http://feedback.example/index.php/index/index";

    /**
     * Input limit; the counter label is shown as typed/maxLength, e.g. "0/300".
     */
    final int maxLength = 300; //输入文本的最大字数

    /**
     * Becomes true in onDestroy and is never reset.
     */
    boolean destroyed = false;

    View.OnClickListener clickListener = new FeedbackClickListener(this);

    View.OnLongClickListener longClickListener = new FeedbackLongClickListener(this);

    void initActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);

            actionBar.setDisplayUseLogoEnabled(false);
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);


            LayoutInflater inflater = (LayoutInflater) this
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View customView = inflater.inflate(
                    R.layout.layout_c_toolbar, null);
            actionBar.setCustomView(customView, new ActionBar.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

            TextView titleText = (TextView) customView.findViewById(R.id.toolbar_title);
            titleText.setText(R.string.feedback_title);
            setActionBarColor(ThemeColors.themeColorsDark[ThemeColors.loadColorIndex(this)]);

            // The submit icon is made visible on this screen.
            customView.findViewById(R.id.c_toolbar_submit).setVisibility(View.VISIBLE);

            ImageView backImage = (ImageView) customView.findViewById(R.id.toolbar_icon);
            ImageView submitImage = (ImageView) customView.findViewById(R.id.c_toolbar_submit);

            int size = AppUtils.dpToPx(this,24);
            // The back icon is tinted with black and the light theme shade at the saved colour
            // index, drawn at 24dp converted to pixels.
            DrawableTinter.tint(this, backImage, R.raw.ic_back, Color.BLACK, ThemeColors.themeColorsLight[ThemeColors.loadColorIndex(this)], size, size);

            submitImage.setImageResource(R.drawable.ic_send_white);

            View backLayout = customView.findViewById(R.id.toolbar_back_button);
            backLayout.setOnClickListener(clickListener);

            View submitLayout = customView.findViewById(R.id.c_toolbar_submit_button);
            submitLayout.setOnClickListener(clickListener);
            // The submit area responds to both a normal click and a long click.
            submitLayout.setOnLongClickListener(longClickListener);
        }
    }

    /**
     * This reads the action bar's custom view, so it works only after initActionBar has installed
     * that view.
     */
    void setSubmitEnabled(boolean enabled) {
        View customView = getSupportActionBar().getCustomView();
        // Both the button container and its icon are toggled so they show the same enabled state.
        customView.findViewById(R.id.c_toolbar_submit_button).setEnabled(enabled);
        customView.findViewById(R.id.c_toolbar_submit).setEnabled(enabled);
    }

    void initViews() {
        contentEdit = (EditText) findViewById(R.id.feedback_content);
        contentLayout = findViewById(R.id.feedback_content_layout);
        countText = (TextView) findViewById(R.id.feedback_count);
        contentLayout.setBackgroundColor(ThemeColors.themeColorsVivid[ThemeColors.loadColorIndex(this)]);
        // The counter starts from zero against maxLength, giving "0/300".
        countText.setText(0 + "/" + maxLength);
        // Sending starts disabled while the box is empty.
        setSubmitEnabled(false);
        contentEdit.addTextChangedListener(new CountTextWatcher(this));
    }

    /**
     * Returns an unbuilt builder with the "submitting" layout, so the caller creates and shows the
     * dialog. It uses the context field, so it must be called after onCreate.
     */
    public AlertDialog.Builder buildLoadingDialog() {
        View view = View.inflate(context, R.layout.layout_loading_dialog, null);
        TextView titleText = (TextView)view.findViewById(R.id.loading_title);
        titleText.setText(R.string.submit_feedback_ing);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);
        return builder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        context = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
        if (submitTask != null)
            submitTask.cancel(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The order matters: initViews calls setSubmitEnabled, which needs the custom view
        // installed by initActionBar.
        initActionBar();
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // TaskDescription needs API 21; the entry uses the app name, the icon and the dark theme
        // colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Bitmap b = BitmapFactory.decodeResource(getResources(), R.drawable.exchange_icon);
            int color = ThemeColors.themeColorsDark[ThemeColors.loadColorIndex(this)];
            if (color == 0) {
                color = ThemeColors.themeColorsDark[ThemeColors.loadColorIndex(this)];
            }
            ActivityManager.TaskDescription desc = new ActivityManager.TaskDescription(getString(R.string.app_name), b, color);
            setTaskDescription(desc);
        }
    }

}
