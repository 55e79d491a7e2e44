/*
 * Gives a ScrollView a recolorable overscroll glow and keeps it from intercepting mostly sideways
 * drags. Each constructor wraps the context in EdgeEffectContext before ScrollView is built, so
 * glow drawables are fetched through that wrapper and tinted. setEdgeEffectColor later reaches the
 * same wrapper through getContext(). Touch interception records where the first pointer went down
 * and declines moves that are mainly horizontal. Automatic scrolling to bring a requested child
 * rectangle on screen is turned off.
 */
package com.zalredex.exchangerate.view.customedge;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

public class CustomEdgeEffectScrollView extends ScrollView
{
    private float downX;
    private float downY;

    private int activePointerId = -1;

    private int touchSlop;

    public CustomEdgeEffectScrollView( Context context, AttributeSet attrs )
    {
        // The wrapping has to happen in the super call, because setEdgeEffectColor casts the
        // view's own context to the wrapper.
        super( new EdgeEffectContext( context ), attrs );

        initEdgeEffect( context, attrs, 0 );
    }

    public CustomEdgeEffectScrollView( Context context, AttributeSet attrs, int defStyle )
    {
        super( new EdgeEffectContext( context ), attrs, defStyle );

        initEdgeEffect( context, attrs, defStyle );
    }

    private void initEdgeEffect( Context context, AttributeSet attrs, int defStyle )
    {
        // Stores a light grey tint on the wrapper; glow drawables created later pick it up from
        // there.
        setEdgeEffectColor( Color.parseColor( "#B6B7B9" ) );

        ViewConfiguration vc = ViewConfiguration.get( getContext() );
        // Slop is the distance in pixels a finger must travel before a move counts as a drag.
        touchSlop = vc.getScaledTouchSlop();
    }

    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen( Rect rect )
    {
        // A zero delta means focus changes and rectangle requests never scroll this view.
        return 0;
    }

    @Override
    public boolean onInterceptTouchEvent( MotionEvent ev )
    {
        boolean result;

        try
        {
            switch( ev.getAction() )
            {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    downY = ev.getY();

                    // Pointer 0's id is kept so that later moves measure the same finger even if
                    // its index changes.
                    activePointerId = MotionEventCompat.getPointerId( ev, 0 );

                    break;

                case MotionEvent.ACTION_MOVE:
                    if( activePointerId != -1 )
                    {
                        final int pointerIndex = MotionEventCompat.findPointerIndex( ev, activePointerId );

                        final float x = MotionEventCompat.getX( ev, pointerIndex );
                        final float y = MotionEventCompat.getY( ev, pointerIndex );

                        // Calculate the distance moved
                        final float dx = x - downX;
                        final float dy = y - downY;

                        final float xDiff = Math.abs( dx );
                        final float yDiff = Math.abs( dy );

                        // Leave mostly horizontal drags to the parent
                        if( ( xDiff > touchSlop ) && ( xDiff > yDiff ) )
                        {
                            // With a slop of 8 px, dx 20 and dy 5 land here and ScrollView is not
                            // asked; dx 20 and dy 30 fall through to ScrollView's own drag check.
                            return false;
                        }
                    }
                    break;
            }

            result = super.onInterceptTouchEvent( ev );
        }
        catch( Exception ex )
        {
            // Any exception from the pointer lookup or from ScrollView becomes "do not intercept".
            result = false;
        }

        return result;
    }

    /**
     * Sends the color to the wrapper context, which retints glow drawables already created and
     * colors those fetched later.
     */
    @Override
    public void setEdgeEffectColor( int color )
    {
        ( ( EdgeEffectContext ) getContext() ).setEdgeColor( color );
    }
}
