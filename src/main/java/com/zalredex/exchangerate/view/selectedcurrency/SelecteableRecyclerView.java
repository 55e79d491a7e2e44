/*
 * A RecyclerView whose shown members pass the constructor arguments and hover interception
 * straight through to RecyclerView, so it behaves like a plain RecyclerView built from XML
 * attributes.
 */
package com.zalredex.exchangerate.view.selectedcurrency;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class SelecteableRecyclerView extends RecyclerView
{
    private int selectionIndex = 0;

    public SelecteableRecyclerView( Context context, AttributeSet attrs )
    {
        super( context, attrs );
    }

    @Override
    public boolean onInterceptHoverEvent( MotionEvent event )
    {
        return super.onInterceptHoverEvent( event );
    }
}
