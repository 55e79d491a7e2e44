/*
 * Lists the app's display languages from a string-array resource in a vertical RecyclerView and
 * applies the chosen one. onCreate sets up the list, and onPostCreate builds the action bar and
 * then fills the list with an adapter. A choice goes to setLanguage, which saves it, updates the
 * locale of the current resources and the application, and broadcasts a language-change action.
 * The action bar hides its search layout but still attaches a SearchTextWatcher to the search
 * field.
 */
package com.zalredex.exchangerate.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalredex.exchangerate.MyApplication;
import com.zalredex.exchangerate.R;
import com.zalredex.exchangerate.theme.ThemeColors;
import com.zalredex.exchangerate.graphics.DrawableTinter;
import com.zalredex.exchangerate.util.AppUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Locale;

public class LanguageActivity extends ToolbarActivity {

    RecyclerView recyclerView;

    private EditText searchEdit;

    private LinearLayoutManager layoutManager;

    View.OnClickListener backListener = new LanguageBackClickListener(this);

    View.OnClickListener itemClickListener = new LanguageItemClickListener(this);

    /**
     * Called from onCreate so recyclerView exists before loadLanguages sets its adapter in
     * onPostCreate.
     */
    void initRecyclerView() {
        recyclerView = (RecyclerView)findViewById(R.id.language_list);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * 设置应用语言
     * @param index 应用语言代码
     */
    void setLanguage(int index) {
        // Picking the language that is already saved does nothing, so no broadcast goes out. If
        // index 2 is saved, selecting 2 again returns at once.
        if (AppUtils.getThemeLanguage(this) != index) {
            AppUtils.setThemeLanguage(this, index);
            Configuration config=getResources().getConfiguration();
            Locale locale = AppUtils.getLocaleByIndex(index);
            // The new locale is written into the live resource configuration, so strings loaded
            // after this use the new language.
            config.locale = locale;
            getResources().updateConfiguration(config,null);
            // The application object also applies the locale, beyond this activity's resources.
            MyApplication.getInstance().applyLocale();
            Intent intent = new Intent();
            intent.setAction("com.zalredex.exchangerate.change_language");
            // The broadcast tells any registered receivers that the language changed.
            sendBroadcast(intent);
        }
    }

    void filter(String keyword) {

    }

    void loadLanguages() {
        // The list holds one row for each entry of the languages array, in array order.
        String languages[] = getResources().getStringArray(R.array.languages);
        ArrayList<String> languageList = new ArrayList<String>();
        for (String language : languages) {
            languageList.add(language);
        }
        LanguageAdapter adapter = new LanguageAdapter(this, languageList);
        recyclerView.setAdapter(adapter);

    }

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
                    R.layout.layout_h_toolbar, null);
            actionBar.setCustomView(customView, new ActionBar.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            // The bar uses the dark shade at the saved theme colour index.
            setActionBarColor(ThemeColors.themeColorsDark[ThemeColors.loadColorIndex(this)]);

            TextView titleText = (TextView) customView.findViewById(R.id.toolbar_title);
            titleText.setText(R.string.language);

            ImageView backImage = (ImageView) customView.findViewById(R.id.toolbar_icon);
            ImageView searchImage = (ImageView) customView.findViewById(R.id.toolbar_search);

            searchEdit = (EditText) customView.findViewById(R.id.toolbar_search_edit);
            // The search field's default background is removed.
            searchEdit.setBackgroundDrawable(null);

            int size = AppUtils.dpToPx(this,24);
            DrawableTinter.tint(this,backImage,R.raw.ic_back,0,0,size,size);

            View backLayout = customView.findViewById(R.id.toolbar_back_button);
            backLayout.setOnClickListener(backListener);

            // The whole search area is hidden on this screen.
            customView.findViewById(R.id.toolbar_search_layout).setVisibility(View.GONE);
            // A watcher is still attached to the hidden search field.
            searchEdit.addTextChangedListener(new SearchTextWatcher(this));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);
        // The layout is set before the list is looked up; otherwise findViewById would find no
        // list.
        initRecyclerView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        initActionBar();
        // initActionBar runs before the adapter is set, and loadLanguages relies on recyclerView
        // from onCreate.
        loadLanguages();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // API 21 and above only; the entry shows the app name, the icon and the dark theme colour.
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
