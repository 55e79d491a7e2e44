/*
 * Gives a RecyclerView the same recolorable overscroll glow as the custom scroll view. Each
 * constructor wraps the context in EdgeEffectContext before RecyclerView is built, and the glow
 * color is stored on that wrapper. A grey default is set during construction, and
 * setEdgeEffectColor can change it later, retinting glow drawables already created.
 */
package com.zalredex.exchangerate.view.customedge;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class CustomRecyclerView extends RecyclerView
{
    private int pointerId = -1;

    public CustomRecyclerView( Context context )
    {
        super( new EdgeEffectContext( context ) );

        initEdgeEffect( context, null, 0 );
    }

    /**
     * Every constructor wraps the context in EdgeEffectContext. setEdgeEffectColor casts
     * getContext(), so it relies on that wrapper.
     */
    public CustomRecyclerView( Context context, AttributeSet attrs )
    {
        super( new EdgeEffectContext( context ), attrs );

        initEdgeEffect( context, attrs, 0 );
    }

    public CustomRecyclerView( Context context, AttributeSet attrs, int defStyle )
    {
        super( new EdgeEffectContext( context ), attrs, defStyle );

        initEdgeEffect( context, attrs, defStyle );
    }

    private void initEdgeEffect( Context context, AttributeSet attrs, int defStyle )
    {
        // This runs after super returns, when getContext() already yields the wrapper, so the cast
        // in setEdgeEffectColor succeeds.
        setEdgeEffectColor( Color.parseColor( "#B6B7B9" ) );
    }

    public void setEdgeEffectColor( int color )
    {
        ( ( EdgeEffectContext ) getContext() ).setEdgeColor( color );
    }
}
