/*
 * Feeds a list of currency entries to a sticky-header list. Common currencies share one header,
 * and the rest are grouped by the first letter of their localized name. Both getHeaderId and
 * bindHolder find that name in a string resource called "currency_" plus the abbreviation and take
 * its first character. When that character is not a Latin letter, they fall back to its first
 * pinyin reading. setItems must supply the list before rows or headers are requested;
 * onCreateViewHolder and onBindViewHolder just forward to createViewHolder and bindHolder.
 */
package com.zalredex.exchangerate.view.currencylist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eowise.recyclerview.stickyheaders.StickyHeadersAdapter;
import com.zalredex.exchangerate.R;
import com.zalredex.exchangerate.currency.CurrencyEntity;
import com.zalredex.exchangerate.util.AppUtils;

import java.util.List;

import net.sourceforge.pinyin4j.PinyinHelper;

public class CurrencyAdapter implements StickyHeadersAdapter<CurrencyViewHolder>
{
    Context context;

    /**
     * Raw list whose elements are cast to CurrencyEntity on each access; it is set only through
     * setItems.
     */
    List items;

    public CurrencyAdapter( Context context )
    {
        this.context = context;
    }

    @Override
    public long getHeaderId( int position )
    {
        CurrencyEntity currency = ( CurrencyEntity ) items.get( position );

        // Returning 0 puts every common currency under one shared header; a letter's char code is
        // never 0, so this group cannot collide with a letter group.
        if( currency.isCommon )
        {
            return 0;
        }
        else
        {
            int id = AppUtils.getResourceId(context, "currency_" + currency.abbreviation, "string");

            char c = context.getResources().getString(id).charAt( 0 );

            // A Latin letter returns its char code as the id, e.g. a name starting "Euro" gives
            // 69; case is kept, so 'e' and 'E' form separate groups.
            if((c >= 'A' && c <= 'Z' ) || ( c >= 'a' && c <= 'z') )
            {
                return c;
            }
            else
            {
                // 换掉“葉”字，这是个多音字！
                if('\u8449' == c)
                {
                    c = '\u4e5f';
                }

                // toHanyuPinyinStringArray lists every reading with a tone number, and only the
                // first is used, which is why the polyphonic character is swapped beforehand.
                String[] pinyins = PinyinHelper.toHanyuPinyinStringArray( c);

                // The first listed reading decides the group, e.g. a reading "ren2" gives 'r';
                // this initial stays lowercase here, while bindHolder shows it uppercased.
                return pinyins[0].charAt( 0 );
            }
        }
    }

    @Override
    public CurrencyViewHolder onCreateViewHolder( ViewGroup parent )
    {
        return createViewHolder( parent );
    }

    @Override
    public void onBindViewHolder( CurrencyViewHolder holder, int position )
    {
        bindHolder( holder, position );
    }

    public void bindHolder( CurrencyViewHolder holder, int position )
    {
        CurrencyEntity currency = ( CurrencyEntity ) items.get( position );

        if( currency == null )
        {
            return;
        }

        // Common rows show the star image and hide the letter, other rows do the reverse, so a
        // recycled holder always ends in one of the two states.
        if( currency.isCommon )
        {
            holder.flagView.setVisibility( View.VISIBLE );
            holder.letterView.setVisibility( View.GONE );
        }
        else
        {
            holder.flagView.setVisibility( View.GONE );
            holder.letterView.setVisibility( View.VISIBLE );

            int id = AppUtils.getResourceId(context, "currency_" + currency.abbreviation, "string");

            char c = context.getResources().getString(id).charAt( 0 );

            if( ( c >= 'A' && c <= 'Z' ) || ( c >= 'a' && c <= 'z' ) )
            {
                holder.letterView.setText( String.valueOf( c ) );
            }
            else
            {
                // 换掉“葉”字，这是个多音字！
                if( '\u8449' == c )
                {
                    c = '\u4e5f';
                }

                String[] pinyins = PinyinHelper.toHanyuPinyinStringArray( c );

                // Uppercasing makes a pinyin initial look like the Latin initials shown above.
                holder.letterView.setText( String.valueOf( pinyins[0].charAt( 0 ) ).toUpperCase() );
            }
        }
    }

    public void setItems( List items )
    {
        // A null argument is ignored, so the previous list stays in place.
        if( items != null )
        {
            this.items = items;
        }
    }

    public CurrencyViewHolder createViewHolder( ViewGroup parent )
    {
        View itemView = LayoutInflater
                .from( parent.getContext() )
                .inflate( R.layout.view_cell_currency, parent, false );

        return new CurrencyViewHolder( this, itemView );
    }
}
