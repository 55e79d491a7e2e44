/*
 * Wraps a context so that its resources come from EdgeEffectResources. That class swaps the
 * platform overscroll drawables for the app's own versions and records them here. The color kept
 * here is applied with MULTIPLY when those drawables are fetched, and again whenever setEdgeColor
 * changes it.
 */
package com.zalredex.exchangerate.view.customedge;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

/*
 * Customize the EdgeEffect
 */
public class EdgeEffectContext extends ContextWrapper
{
    int edgeColor;
    Drawable edgeDrawable;
    Drawable glowDrawable;

    public EdgeEffectContext( Context base )
    {
        // The color is 0 until setEdgeColor runs.
        this( base, 0 );
    }

    private EdgeEffectResources resourcesWrapper;

    public EdgeEffectContext( Context base, int edgeColor )
    {
        super( base );

        this.edgeColor = edgeColor;
        Resources r = getBaseContext().getResources();
        // Built from the base context's assets, metrics and configuration, so every other lookup
        // resolves as it would in the base context.
        resourcesWrapper = new EdgeEffectResources( this, r.getAssets(), r.getDisplayMetrics(), r.getConfiguration() );
    }

    public void setEdgeColor( int edgeColor )
    {
        this.edgeColor = edgeColor;
        // The null checks cover the time before any view has asked for its glow drawables.
        if( edgeDrawable != null )
        {
            edgeDrawable.setColorFilter( edgeColor, PorterDuff.Mode.MULTIPLY );
        }
        if( glowDrawable != null )
        {
            glowDrawable.setColorFilter( edgeColor, PorterDuff.Mode.MULTIPLY );
        }
    }

    @Override
    public Resources getResources()
    {
        return resourcesWrapper;
    }
}
