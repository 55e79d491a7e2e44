/*
 * Shows the help screen. onCreate sets the activity_help layout, and onPostCreate later swaps the
 * action bar's contents for a custom view. That view shows the help title and a tinted back icon
 * wired to the back listener, takes a color from the dark palette by the saved theme index, and
 * hides its search area. If getSupportActionBar returns null, the bar is left as it is.
 */
package com.zalredex.exchangerate.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import com.zalredex.exchangerate.R;
import com.zalredex.exchangerate.graphics.DrawableTinter;
import com.zalredex.exchangerate.theme.ThemeColors;
import com.zalredex.exchangerate.util.AppUtils;

public class HelpActivity extends ToolbarActivity
{
    /**
     * One listener built with this activity, attached to the custom bar's back button.
     */
    View.OnClickListener backListener = new BackClickListener(this);

    void setupActionBar()
    {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
        {
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayUseLogoEnabled(false);
            // setDisplayOptions replaces the whole option mask, so from here only the custom view
            // shows, whatever the four calls above set.
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            // The bar is inflated with no parent and then given MATCH_PARENT for width and
            // height, so it fills the action bar.
            View customView = ((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_h_toolbar, null);
            actionBar.setCustomView(customView, new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // The color is looked up by the stored theme index, so that index must stay within
            // themeColorsDark.
            setActionBarColor(ThemeColors.themeColorsDark[ThemeColors.loadColorIndex(this)]);
            ((TextView)customView.findViewById(R.id.toolbar_title)).setText(R.string.help_title);
            ImageView backImage = (ImageView)customView.findViewById(R.id.toolbar_icon);
            ImageView searchImage = (ImageView)customView.findViewById(R.id.toolbar_search);
            // 24 dp in pixels for this screen, used as both width and height of the back icon.
            int size = AppUtils.dpToPx(this, 24);
            DrawableTinter.tint(this, backImage, R.raw.ic_back, 0, 0, size, size);
            customView.findViewById(R.id.toolbar_back_button).setOnClickListener(this.backListener);
            // GONE removes the search area from the layout, so it takes up no space, unlike
            // INVISIBLE.
            customView.findViewById(R.id.toolbar_search_layout).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState)
    {
        super.onPostCreate(savedInstanceState);
        // Runs here, not in onCreate, so the bar is built after the content view is set.
        setupActionBar();
    }
}
