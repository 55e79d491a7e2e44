/*
 * Callbacks: onItemMoved passes two entities; onChanged passes nothing.
 */
package com.zalredex.exchangerate.currency;

public interface CurrencyListener {
	public void onItemMoved(CurrencyEntity from,CurrencyEntity to);
	public void onChanged();
}
