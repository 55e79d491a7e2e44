/*
 * Listener for the list's height animation: when the animation ends it clears whatever animation
 * is still attached to the adapter's RecyclerView, and it ignores start and repeat events.
 */
package com.zalredex.exchangerate.view.selectedcurrency;

import android.view.animation.Animation;

class ClearAnimationListener implements Animation.AnimationListener
{
	final CurrencyListAdapter adapter;

	ClearAnimationListener(CurrencyListAdapter adapter)
	{
		this.adapter = adapter;
		
	}
	
	@Override
	public void onAnimationEnd(Animation animation)
	{
		this.adapter.recyclerView.clearAnimation();
	}

	@Override
	public void onAnimationRepeat(Animation animation)
	{
		
	}

	@Override
	public void onAnimationStart(Animation animation)
	{
		
	}
}
