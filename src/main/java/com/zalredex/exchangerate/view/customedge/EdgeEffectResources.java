/*
 * Resources that redirect two platform overscroll drawables to the app's own versions. The
 * platform ids are looked up by name, once per instance, through reflection on the internal
 * drawable class. getDrawable compares each requested id with them; on a match it loads the app
 * drawable from the base context, stores it on the owning EdgeEffectContext and applies the
 * current edge color. All other ids go to the normal lookup.
 */
package com.zalredex.exchangerate.view.customedge;

import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import com.zalredex.exchangerate.R;

class EdgeEffectResources extends Resources
{
    final EdgeEffectContext context;

    /**
     * Field initializers run after the super constructor and before the context field is assigned;
     * the lookup needs neither.
     */
    private int edgeDrawableId = getResourceIdByName( "overscroll_edge" );
    private int glowDrawableId = getResourceIdByName( "overscroll_glow" );

    public EdgeEffectResources( EdgeEffectContext context, AssetManager assets, DisplayMetrics metrics,
            Configuration config )
    {
        super( assets, metrics, config );

        this.context = context;
    }

    private int getResourceIdByName( String name )
    {
        // Stays 0 when the class or field cannot be found or read, so a failed lookup yields 0
        // instead of throwing.
        int result = 0;
        try
        {
            Class<?> clazz = Class.forName( "com.android.internal.R$drawable" );
            result = ( Integer ) clazz.getField( name ).get( null );
        }
        catch( ClassNotFoundException exception )
        {
        }
        catch( NoSuchFieldException exception )
        {
        }
        catch( IllegalArgumentException e )
        {
        }
        catch( IllegalAccessException e )
        {
        }
        return result;
    }

    @Override
    public Drawable getDrawable( int id )
    {
        Drawable result;

        // If both lookups returned 0, only a request for id 0 is redirected, and it always takes
        // this first branch.
        if( id == edgeDrawableId )
        {
            // Loading through the base context's resources does not come back into this override.
            context.edgeDrawable = context.getBaseContext().getResources().getDrawable( R.drawable.overscroll_edge );

            result = context.edgeDrawable;
        }
        else if( id == glowDrawableId )
        {
            context.glowDrawable = context.getBaseContext().getResources().getDrawable( R.drawable.overscroll_glow );

            result = context.glowDrawable;
        }
        else
        {
            return super.getDrawable( id );
        }

        if( result != null )
        {
            // MULTIPLY scales each pixel by the stored color, so white pixels take the edge color
            // exactly.
            result.setColorFilter( context.edgeColor, PorterDuff.Mode.MULTIPLY );
        }

        return result;
    }
}
