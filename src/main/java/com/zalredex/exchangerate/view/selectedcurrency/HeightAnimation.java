/*
 * Animation that, over 200 ms, resizes two row views in opposite directions by writing their
 * layout height on every frame and requesting layout. The second view moves from fromHeight to
 * toHeight and the first moves the other way. The first view may be null, in which case only the
 * second is resized.
 */
package com.zalredex.exchangerate.view.selectedcurrency;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

class HeightAnimation extends Animation
{
	final CurrencyListAdapter adapter;
    private View secondView;
    private View firstView;
    private int fromHeight;
    private int toHeight;
    
    public HeightAnimation(CurrencyListAdapter adapter, View firstView, View secondView, int fromHeight, int toHeight) 
    {
    	super();
    	
    	this.adapter = adapter;
        this.firstView = firstView;
        this.secondView = secondView;
        this.fromHeight = fromHeight;
        this.toHeight = toHeight;
        this.setDuration(200);
    }
    
    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) 
    {
        // the second view grows from fromHeight to toHeight while the first one shrinks back
        int secondHeight = (int) (fromHeight + (toHeight - fromHeight) * interpolatedTime);
        // Example: with fromHeight 60 and toHeight 120, interpolatedTime 0.5 gives both views 90,
        // and 1.0 gives the second view 120 and the first 60.
        int firstHeight = (int) (toHeight + (fromHeight - toHeight) * interpolatedTime);
        if (this.firstView != null)
        {
	        this.firstView.getLayoutParams().height = firstHeight;
	        this.firstView.requestLayout();
        }
        
        this.secondView.getLayoutParams().height = secondHeight;
        this.secondView.requestLayout();
        
        
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) 
    {
        super.initialize(width, height, parentWidth, parentHeight);
    }

    @Override
    public boolean willChangeBounds() 
    {
        // Returning true reports that this animation changes the view's bounds.
        return true;
    }
    
}
