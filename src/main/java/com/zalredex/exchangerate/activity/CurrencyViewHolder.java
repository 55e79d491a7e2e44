/*
 * Holds the views of one currency row and fills them from a CurrencyEntity, using the owning
 * adapter's colours, icons, edit mode and selection state. The adapter's click listener is
 * attached once, at creation.
 */
package com.zalredex.exchangerate.activity;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalredex.exchangerate.R;
import com.zalredex.exchangerate.currency.CurrencyEntity;
import com.zalredex.exchangerate.util.AppUtils;

class CurrencyViewHolder extends RecyclerView.ViewHolder {
	
	final CurrencyListAdapter adapter;
	ImageView flagView;
	TextView nameView;
	TextView codeView;
	ImageView checkView;
	View arrowView;
	View divider;

	public CurrencyViewHolder(CurrencyListAdapter adapter, View v) {
		super(v);
		this.adapter = adapter;

		flagView = (ImageView) v.findViewById(R.id.currency_flag);
		nameView = (TextView) v.findViewById(R.id.currency_name);
		codeView = (TextView) v.findViewById(R.id.currency_code);

		checkView = (ImageView) v.findViewById(R.id.currency_select_state);
		divider = v.findViewById(R.id.currency_list_line);
		arrowView = v.findViewById(R.id.currency_select_right_arrow);

		v.setOnClickListener(adapter.clickListener);

		// From Honeycomb on, the check view is drawn in software and shows the default icon until
		// bind sets its icon.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			checkView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			checkView.setImageDrawable(adapter.defaultIcon);
		}
	}

	public void bind(CurrencyEntity currencyEntity, boolean toBeDrawnDivider) {
		
		if (null == currencyEntity) {
			nameView.setText("--");
			codeView.setText("--");
			flagView.setImageDrawable(null);
			checkView.setVisibility(View.INVISIBLE);
		}

		// The arrow shows only outside edit mode; the divider also needs toBeDrawnDivider to be
		// true.
		arrowView.setVisibility(adapter.editMode ? View.GONE : View.VISIBLE);
		divider.setVisibility(toBeDrawnDivider && !adapter.editMode ? View.VISIBLE : View.GONE);

		Resources resources = adapter.activity.getResources();
		String name = resources.getString(AppUtils.getResourceId(adapter.activity, 
				new StringBuilder("currency_")
				.append(currencyEntity.abbreviation).toString(), "string"));
		nameView.setText(name);
		codeView.setText(currencyEntity.abbreviation);
		flagView.setImageResource(AppUtils.getCurrencyFlagResId(adapter.activity, currencyEntity.abbreviation.toLowerCase()));
		// Only the adapter's single selectedCode gets theme colours and the selected icon; every
		// other row uses the grey text colours.
		boolean isCurrent = currencyEntity.abbreviation.equals(adapter.selectedCode);
		int nameColor = isCurrent ? adapter.selectedNameColor : adapter.normalNameColor;
		int codeColor = isCurrent ? adapter.selectedCodeColor : adapter.normalCodeColor;
		nameView.setTextColor(nameColor);
		codeView.setTextColor(codeColor);
		Drawable icon = isCurrent ? adapter.selectedIcon : adapter.defaultIcon;
		checkView.setImageDrawable(icon);

		// The check shows for fixed codes and for picked codes alike; any other row hides it with
		// GONE, so it takes no space.
		if (adapter.isFixed(currencyEntity)) {
			checkView.setVisibility(View.VISIBLE);
		} else if (adapter.selectedCodes.contains(currencyEntity.abbreviation)) {
			checkView.setVisibility(View.VISIBLE);
		} else {
			checkView.setVisibility(View.GONE);
		}
	}
}
