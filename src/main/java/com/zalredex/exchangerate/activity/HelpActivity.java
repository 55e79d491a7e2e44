package com.zalredex.exchangerate.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.zalredex.exchangerate.config.ThemeOptions;
import com.zalredex.exchangerate.image.ImageLoader;
import com.zalredex.exchangerate.util.DensityUtil;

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
            View localView = ((LayoutInflater)getSystemService("layout_inflater")).inflate(2130903107, null);
            localActionBar.setCustomView(localView, new ActionBar.LayoutParams(-1, -1));
            // The color is looked up by the stored theme index, so that index must stay within
            // themeColors.
            setThemeColor(ThemeOptions.themeColors[ThemeOptions.getThemeIndex(this)]);
            ((TextView)localView.findViewById(2131558527)).setText(2131100073);
            ImageView localImageView1 = (ImageView)localView.findViewById(2131558524);
            ImageView localImageView2 = (ImageView)localView.findViewById(2131558529);
            // The same pixel value is used for width and height, so the icon loads as a 24 dp
            // square.
            int i = DensityUtil.dpToPx(this, 24);
            ImageLoader.loadImage(this, localImageView1, 2131034123, i, i);
            localView.findViewById(2131558523).setOnClickListener(this.backListener);
            // 8 is View.GONE, so the view also gives up its space in the layout.
            localView.findViewById(2131558528).setVisibility(8);
        }
    }

    @Override
    protected void onCreate(Bundle paramBundle)
    {
        super.onCreate(paramBundle);
        setContentView(2130903067);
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
