/*
 * Base activity that wraps each subclass's layout with a toolbar and, on KitKat and later, a
 * status bar colored with the theme's deep color. onCreate applies the saved language to the
 * resources and inflates the container and the toolbar. onPostCreate runs after the subclass's
 * setContentView: it moves that content into the container below the toolbar and makes the toolbar
 * the action bar. setStatusBarColor on KitKat needs statusBarView, which exists only when the
 * theme sets a translucent status bar.
 */
package com.zalredex.exchangerate.activity;

import android.annotation.TargetApi;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zalredex.exchangerate.R;
import com.zalredex.exchangerate.theme.ThemeColors;
import com.zalredex.exchangerate.util.AppUtils;

public class ToolbarActivity extends AppCompatActivity {
	protected Toolbar toolbar;
	protected View statusBarView;
	private LinearLayout contentContainer;

	/**
	 * Looks up a platform dimension by name. An unknown name gives id 0, and the method then
	 * returns 0 instead of throwing.
	 */
	private int getDimenByName(Resources resources, String name) {
		int id = resources.getIdentifier(name, "dimen", "android");
		int statusBarHeight = 0;
		if (id > 0) {
			statusBarHeight = resources.getDimensionPixelSize(id);
		}

		return statusBarHeight;
	}

	protected void setStatusBarColor(int color) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// Lollipop and later tint the window. On KitKat the color goes on the inserted view,
			// which is only created for a translucent status bar.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				getWindow().setStatusBarColor(color);
			} else {
				statusBarView.setBackgroundColor(color);
			}
		}
	}

	protected void setActionBarColor(int color) {
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setBackgroundDrawable(new ColorDrawable(color));
		}
	}

	void setupToolbar() {
		setSupportActionBar(toolbar);
	}

	@Override
	protected void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		// A negative stored language index keeps the system locale.
		if (AppUtils.getThemeLanguage(this) >= 0) {
			Configuration config = getResources().getConfiguration();
			config.locale = AppUtils.getLocaleByIndex(AppUtils
					.getThemeLanguage(this));
			// Done in onCreate so resources read afterwards, such as the subclass's layout
			// strings, use the chosen locale.
			getResources().updateConfiguration(config, null);
		}
		// Both views are inflated without a parent and stay detached until onPostCreate adds them.
		contentContainer = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.activity_settings, null);
		toolbar = (Toolbar) LayoutInflater.from(this).inflate(
				R.layout.toolbar_layout, null);

	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Child 0 of the content frame is the subclass's layout; setContentView must have run. It
		// is removed here so it can be re-added inside the container.
		ViewGroup rootView = ((ViewGroup) findViewById(android.R.id.content));
		View contentView = rootView.getChildAt(0);
		rootView.removeView(contentView);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			TypedArray a = obtainStyledAttributes(new int[] {
					android.R.attr.windowTranslucentStatus,
					android.R.attr.windowTranslucentNavigation });
			boolean statusTransparent;
			// try/finally recycles the TypedArray even if reading fails; only index 0, the status
			// bar flag, is read.
			try {
				statusTransparent = a.getBoolean(0, false);
			} finally {
				a.recycle();
			}

			// Gives 0 if the platform lacks status_bar_height, which leaves the inserted view with
			// no height.
			int height = getDimenByName(getResources(), "status_bar_height");
			// Used directly as an index into themeColorsDeep; ColorChoiceListener saves values 0
			// to 3.
			int colorIndex = ThemeColors.loadColorIndex(this);

			if (statusTransparent) {
				statusBarView = new View(this);

				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, height);
				params.gravity = Gravity.TOP;
				statusBarView.setLayoutParams(params);
				statusBarView
						.setBackgroundColor(ThemeColors.themeColorsDeep[colorIndex]);
				contentContainer.addView(statusBarView);
			} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				getWindow().setStatusBarColor(ThemeColors.themeColorsDeep[colorIndex]);
			}
		}

		// The order of adding sets the vertical order in the LinearLayout: status bar view, then
		// toolbar, then content.
		contentContainer.addView(toolbar);
		contentContainer.addView(contentView);
		rootView.addView(contentContainer);
		setupToolbar();
	}
}
