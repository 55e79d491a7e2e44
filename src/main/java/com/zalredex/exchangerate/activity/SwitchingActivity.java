/*
 * Shows a list of currencies for picking one, with sticky section headers, a quick-scroll bar and
 * a separate search list driven by a text field in the action bar. The intent's request_code sets
 * mode, which picks the toolbar layout, the title and whether a checkmark close button appears;
 * swip_currency gives the code marked as selected. After onCreate, onPostCreate runs
 * setupActionBar, setupLists and loadData in that order, because loadData fills the adapters that
 * setupLists creates. Currencies come from the application-wide cache when it holds any, and
 * otherwise from a LoadRatesTask run in the background.
 */
package com.zalredex.exchangerate.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.eowise.recyclerview.stickyheaders.StickyHeadersAdapter;
import com.eowise.recyclerview.stickyheaders.StickyHeadersBuilder;
import com.eowise.recyclerview.stickyheaders.StickyHeadersItemDecoration;
import com.zalredex.exchangerate.MyApplication;
import com.zalredex.exchangerate.R;
import com.zalredex.exchangerate.currency.CurrencyPrefs;
import com.zalredex.exchangerate.graphics.DrawableTinter;
import com.zalredex.exchangerate.theme.ThemeColors;
import com.zalredex.exchangerate.util.AppUtils;
import com.zalredex.exchangerate.view.QuickScrollView;
import com.zalredex.exchangerate.view.currencylist.CurrencyAdapter;

import java.util.List;

public class SwitchingActivity extends ToolbarActivity {

    Context context;

    /**
     * mainAdapter and searchAdapter are both CurrencyListAdapter instances, the search one built
     * with the flag true, and each gets its own click listener in setupLists.
     */
    QuickScrollView quickScrollView;
    private LinearLayoutManager mainLayoutManager;
    private LinearLayoutManager searchLayoutManager;
    private View listContainer;
    RecyclerView searchList;
    private EditText searchInput;
    /**
     * Currency code from the intent, marked as selected in both adapters by loadData.
     */
    private String currency;
    private List currencies;
    CurrencyListAdapter searchAdapter;
    RecyclerView mainList;
    private LoadRatesTask loadTask;
    CurrencyListAdapter mainAdapter;
    private StickyHeadersAdapter itemDecorationHelper;
    private StickyHeadersItemDecoration itemDecoration;
    View emptyView;


    // request code from the intent; 0 closes the activity
    int mode = 0;

    /**
     * Shared by the back, search and close buttons of the toolbar.
     */
    View.OnClickListener clickListener = new SwitchingButtonListener(this);
    View.OnLongClickListener longClickListener = new SwitchingLongClickListener(this);

    /**
     * Fades a view in from fully transparent to opaque over 300 ms.
     */
    void fadeIn(View parentView) {
        Animation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(300L);
        parentView.startAnimation(animation);
    }

    /**
     * Guards setupItemDecoration so the sticky-header decoration is built and added only once,
     * even if loadData runs again.
     */
    boolean initialized = false;

    /**
     * Builds sticky headers over mainList, with a CurrencyAdapter holding mainAdapter's currency
     * list supplying the header views. mainAdapter must already hold its currencies, as it does in
     * loadData's cache branch.
     */
    final void setupItemDecoration() {
        if (!initialized) {
            initialized = true;
            itemDecorationHelper = new CurrencyAdapter(this);
            ((CurrencyAdapter) itemDecorationHelper).setItems(mainAdapter.getCurrencies());
            itemDecoration = new StickyHeadersBuilder()
                    .setAdapter(mainAdapter)
                    .setRecyclerView(mainList)
                    .setStickyHeadersAdapter(itemDecorationHelper)
                    .build();
            mainList.removeItemDecoration(itemDecoration);
            mainList.addItemDecoration(itemDecoration);
        }

    }

    /**
     * Mode 2 inflates the plain toolbar and any other mode the search toolbar. Mode 1 takes the
     * switching_content title and the others recents, and only mode 1 gets the tinted checkmark on
     * the close button.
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
            View customView;
            if (mode == 2) {
                customView = inflater.inflate(R.layout.layout_toolbar_main, null);
            } else {
                customView = inflater.inflate(R.layout.layout_toolbar_search, null);
            }
            actionBar.setCustomView(customView, new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            setActionBarColor(ThemeColors.themeColorsDark[ThemeColors.loadColorIndex(this)]);

            TextView title = (TextView) customView.findViewById(R.id.title);
            title.setText(mode == 1 ? R.string.switching_content : R.string.recents);

            ImageView backButton = (ImageView) customView.findViewById(R.id.back);
            ImageView voiceSearchButton = (ImageView) customView.findViewById(R.id.search_icon);
            searchInput = (EditText) customView.findViewById(R.id.search_input);
            // With no background the input sits flat on the toolbar; every text change goes to
            // SearchInputWatcher.
            searchInput.setBackgroundDrawable(null);
            searchInput.addTextChangedListener(new SearchInputWatcher(this));
            int color = ThemeColors.themeColorsLight[ThemeColors.loadColorIndex(this)];
            int size = AppUtils.dpToPx(this, 24);
            DrawableTinter.tint(this, voiceSearchButton, R.raw.ic_action_voice_search, Color.BLACK, color, size, size);
            DrawableTinter.tint(this, backButton, R.raw.ic_navigation_back, Color.BLACK, color, size, size);
            customView.findViewById(R.id.back_wrapper).setOnClickListener(clickListener);
            customView.findViewById(R.id.search_wrapper).setOnClickListener(clickListener);
            customView.findViewById(R.id.search_wrapper).setOnLongClickListener(longClickListener);
            if (mode == 1) {
                ImageView closeButton = (ImageView) customView.findViewById(R.id.cancel);
                DrawableTinter.tint(this, closeButton, R.raw.ic_action_checkmark, Color.BLACK, Color.parseColor("#e6ffffff"), size, size);
                customView.findViewById(R.id.close).setOnClickListener(clickListener);
            }

        }
    }

    /**
     * Starts a new LoadRatesTask with the given text as its parameter. From Honeycomb on, execute
     * runs tasks one at a time on a shared serial executor, so THREAD_POOL_EXECUTOR lets this task
     * run alongside others.
     */
    void loadCurrencies(String text) {
        loadTask = new LoadRatesTask(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, text);
        } else {
            loadTask.execute(text);
        }
    }

    /**
     * Creates both lists, their layout managers and adapters, and hides the empty view. It must
     * run before loadData, which fills these adapters.
     */
    void setupLists() {
        listContainer = findViewById(R.id.main_list_layout);
        mainList = (RecyclerView) findViewById(R.id.main_list);
        mainList.setVisibility(View.VISIBLE);
        mainLayoutManager = new LinearLayoutManager(this);
        mainLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mainList.setLayoutManager(mainLayoutManager);
        quickScrollView = (QuickScrollView) findViewById(R.id.quick_scroll);
        mainAdapter = new CurrencyListAdapter(this, false);
        // Ties the quick-scroll bar to the main list, its layout manager and its adapter.
        quickScrollView.setup(mainList, mainLayoutManager, mainAdapter);
        searchList = (RecyclerView) findViewById(R.id.search_list);
        searchLayoutManager = new LinearLayoutManager(this);
        searchLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        searchList.setLayoutManager(searchLayoutManager);
        searchAdapter = new CurrencyListAdapter(this, true);
        searchList.setAdapter(searchAdapter);
        SwitchingFirstListListener mainListListener = new SwitchingFirstListListener(this);
        SwitchingSecondListListener searchListListener = new SwitchingSecondListListener(this);
        // setListeners
        mainAdapter.setClickListener(mainListListener);
        mainList.setAdapter(mainAdapter);
        searchAdapter.setClickListener(searchListListener);
        emptyView = findViewById(R.id.empty_view);
        emptyView.setVisibility(View.GONE);
    }

    /**
     * Passes the recent currencies and the selected code to both adapters, then fills the main
     * list. With a non-empty cache in MyApplication the list is shown at once, the search list is
     * hidden and sticky headers are set up; a null or empty cache starts a LoadRatesTask with no
     * arguments instead.
     */
    void loadData() {
        currencies = CurrencyPrefs.getRecentCurrencies(this);
        mainAdapter.setFixedCodes(currencies);
        mainAdapter.setSelectedCode(currency);
        searchAdapter.setFixedCodes(currencies);
        searchAdapter.setSelectedCode(currency);
        List cachedCurrencies = MyApplication.getInstance().getCurrencies();
        if ((cachedCurrencies != null) && (cachedCurrencies.size() > 0)) {
            mainAdapter.setCurrencies(cachedCurrencies);
            setupItemDecoration();
            mainList.setVisibility(View.VISIBLE);
            quickScrollView.setVisibility(View.VISIBLE);
            searchList.setVisibility(View.GONE);
            quickScrollView.syncWithScroll();
            emptyView.setVisibility(View.GONE);
        } else {
            loadTask = new LoadRatesTask(this);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
            } else {
                loadTask.execute(new String[0]);
            }

        }
    }

    /**
     * Swaps the toolbar title for the search input and forces the soft keyboard open on it.
     */
    void showSearch() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            View customView = actionBar.getCustomView();
            customView.findViewById(R.id.title_layout).setVisibility(View.GONE);
            searchInput.setVisibility(View.VISIBLE);
            searchInput.requestFocus();
            InputMethodManager service = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            service.showSoftInput(searchInput, InputMethodManager.SHOW_FORCED);
        }
    }

    /**
     * Reverses showSearch. Clearing the text also notifies SearchInputWatcher, because setText
     * fires the text-change callbacks.
     */
    void hideSearch() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            View customView = actionBar.getCustomView();
            customView.findViewById(R.id.title_layout).setVisibility(View.VISIBLE);
            searchInput.setVisibility(View.GONE);
            searchInput.setText("");
            InputMethodManager service = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            service.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
        }
    }


    /**
     * While the search input is showing, back closes the search and shows the search button again
     * instead of leaving the activity.
     */
    @Override
    public void onBackPressed() {
        if (searchInput != null) {
            if (searchInput.getVisibility() == View.VISIBLE) {
                findViewById(R.id.search_wrapper).setVisibility(View.VISIBLE);
                hideSearch();

            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_select_currency);
        Intent intent = getIntent();
        // A missing request_code reads as 0.
        mode = intent.getIntExtra("request_code", 0);
        currency = intent.getStringExtra("swip_currency");
        if (mode == 0) {
            finish();
        }


    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setupActionBar();
        setupLists();
        // setupLists creates the adapters that loadData fills, and setupActionBar binds
        // searchInput before any search can start.
        loadData();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sets the recents-screen label, icon and colour from the current theme each time the
        // activity resumes.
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
