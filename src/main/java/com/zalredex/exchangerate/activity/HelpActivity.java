package com.zalredex.exchangerate.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.zalredex.exchangerate.R;
import com.zalredex.exchangerate.graphics.DrawableTinter;
import com.zalredex.exchangerate.theme.ThemeColors;
import com.zalredex.exchangerate.util.AppUtils;

public class HelpActivity extends ToolbarActivity
{
    /**
     * Shared by the back control in the custom bar.
     */
    View.OnClickListener backListener = new BackClickListener(this);

    void setupActionBar()
    {
        ActionBar localActionBar = getSupportActionBar();
        if (localActionBar != null)
        {
            localActionBar.setDisplayShowHomeEnabled(false);
            localActionBar.setDisplayShowCustomEnabled(true);
            localActionBar.setDisplayShowTitleEnabled(false);
            localActionBar.setDisplayUseLogoEnabled(false);
            // 16 = ActionBar.DISPLAY_SHOW_CUSTOM
            localActionBar.setDisplayOptions(16);
            // The bar is inflated with no parent and then given MATCH_PARENT (-1) for width and
            // height, so it fills the action bar.
            View localView = ((LayoutInflater)getSystemService("layout_inflater")).inflate(R.layout.layout_h_toolbar, null);
            localActionBar.setCustomView(localView, new ActionBar.LayoutParams(-1, -1));
            // The color is looked up by the stored theme index, so that index must stay within
            // themeColorsDark.
            setActionBarColor(ThemeColors.themeColorsDark[ThemeColors.loadColorIndex(this)]);
            ((TextView)localView.findViewById(R.id.toolbar_title)).setText(R.string.help_title);
            ImageView localImageView1 = (ImageView)localView.findViewById(R.id.toolbar_icon);
            ImageView localImageView2 = (ImageView)localView.findViewById(R.id.toolbar_search);
            // The same pixel value is used for width and height, so the icon loads as a 24 dp
            // square.
            int i = AppUtils.dpToPx(this, 24);
            DrawableTinter.tint(this, localImageView1, R.raw.ic_back, 0, 0, i, i);
            localView.findViewById(R.id.toolbar_back_button).setOnClickListener(this.backListener);
            // 8 is View.GONE, so the view also gives up its space in the layout.
            localView.findViewById(R.id.toolbar_search_layout).setVisibility(8);
        }
    }

    @Override
    protected void onCreate(Bundle paramBundle)
    {
        super.onCreate(paramBundle);
        setContentView(R.layout.activity_help);
    }

    @Override
    protected void onPostCreate(Bundle paramBundle)
    {
        super.onPostCreate(paramBundle);
        // Runs after onCreate has set the content view, so the bar is built on the finished
        // layout.
        setupActionBar();
    }
}
