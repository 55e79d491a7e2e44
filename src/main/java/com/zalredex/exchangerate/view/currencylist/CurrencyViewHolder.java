/*
 * Holds one currency row: a star image marks common currencies and a text view shows a letter for
 * the rest. Both are styled once, at creation, in the theme's vivid color read through the
 * adapter's context. The star comes from a raw resource tinted at 24 dp square, and the same color
 * goes to the letter text so both markers match.
 */
package com.zalredex.exchangerate.view.currencylist;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalredex.exchangerate.R;
import com.zalredex.exchangerate.graphics.DrawableTinter;
import com.zalredex.exchangerate.theme.ThemeColors;
import com.zalredex.exchangerate.util.AppUtils;

public class CurrencyViewHolder extends RecyclerView.ViewHolder
{
    final CurrencyAdapter adapter;

    ImageView flagView;
    TextView letterView;

    public CurrencyViewHolder( CurrencyAdapter adapter, View itemView )
    {
        super( itemView );

        this.adapter = adapter;

        // The ids are paired as written: the text view comes from cell_currency_flag and the image
        // from cell_currency_fake_flag.
        letterView = ( TextView ) itemView.findViewById( R.id.cell_currency_flag );
        flagView = ( ImageView ) itemView.findViewById( R.id.cell_currency_fake_flag );

        final int height = AppUtils.dpToPx( adapter.context, 24 );

        final int color = ThemeColors.themeColorsVivid[ ThemeColors.loadColorIndex( adapter.context ) ];

        DrawableTinter.tint( adapter.context, flagView, R.raw.ic_star, Color.BLACK, color, height, height );

        letterView.setTextColor( color );
    }
}
