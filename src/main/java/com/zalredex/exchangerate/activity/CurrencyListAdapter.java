/*
 * Feeds a RecyclerView of CurrencyEntity rows and holds the selection state that
 * CurrencyViewHolder reads when it binds a row. Callers supply the rows with setCurrencies and the
 * locked codes with setFixedCodes. Click listeners then call getItem and toggleSelection, and ask
 * refreshItemByCode to rebind the visible rows for one code. Each row's display name comes from a
 * string resource named "currency_" plus the code. The first letter of that name, or its first
 * pinyin letter when it is not a Latin letter, decides section titles and where each section ends.
 * setFixedCodes must run before toggleSelection tries to add a code, because the limit check reads
 * the size of fixedCodes.
 */
package com.zalredex.exchangerate.activity;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalredex.exchangerate.R;
import com.zalredex.exchangerate.currency.CurrencyEntity;
import com.zalredex.exchangerate.graphics.DrawableTinter;
import com.zalredex.exchangerate.theme.ThemeColors;
import com.zalredex.exchangerate.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import net.sourceforge.pinyin4j.PinyinHelper;

public class CurrencyListAdapter extends RecyclerView.Adapter {

	Activity activity;

	private LayoutInflater layoutInflater;

	/**
	 * In edit mode rows hide the arrow and divider, and item ids are not stable.
	 */
	boolean editMode = false;

	private List currencies;

	private List fixedCodes;

	/**
	 * Codes picked through toggleSelection; rows with these codes, or with fixed codes, show the
	 * check icon.
	 */
	List selectedCodes;
	/**
	 * The single current code, drawn in theme colours with the selected icon; it starts empty, so
	 * no row matches at first.
	 */
	String selectedCode;

	int normalNameColor;
	int normalCodeColor;
	int selectedNameColor;

	int selectedCodeColor;
	Drawable defaultIcon;
	Drawable selectedIcon;

	/**
	 * Each view holder reads this once, when it is created, so setClickListener has to be called
	 * before any rows are created.
	 */
	View.OnClickListener clickListener = null;

	public CurrencyListAdapter(Activity activity, boolean editMode) {
		this.editMode = editMode;
		// Stable ids are hashes of the display name and are used only outside edit mode; see
		// getItemId.
		setHasStableIds(!this.editMode);
		this.activity = activity;
		layoutInflater = LayoutInflater.from(this.activity);

		// Both icons are 24dp square, and the saved colour index picks matching vivid and pastel
		// theme colours.
		int size = AppUtils.dpToPx(activity, 24);
		defaultIcon = DrawableTinter.tint(activity, R.drawable.round_select_off, 0, 0, size, size);
		selectedCodes = new ArrayList();
		selectedCode = "";
		int colorIndex = ThemeColors.loadColorIndex(activity);
		selectedNameColor = ThemeColors.themeColorsVivid[colorIndex];
		selectedCodeColor = ThemeColors.themeColorsPastel[colorIndex];
		selectedIcon = DrawableTinter.tint(activity, R.drawable.round_select_off, Color.BLACK, selectedNameColor, size, size);

		normalNameColor = Color.parseColor("#333333");
		normalCodeColor = Color.parseColor("#8e8e8e");
	}

	/**
	 * Returns the name's first character, in its own case, when it is an ASCII letter; otherwise
	 * returns the first letter of its first Hanyu pinyin reading.
	 */
	public char getInitial(CurrencyEntity currencyEntity) {
		
		char initial = '\0';

		Resources resource = activity.getResources();
		String name = resource.getString(AppUtils.getResourceId(activity, new StringBuilder("currency_")
				.append(currencyEntity.abbreviation).toString(), "string"));
		char firstChar = name.charAt(0);

		if ((firstChar >= 'A' && firstChar <= 'Z') || (firstChar >= 'a' && firstChar <= 'z')) {
			initial = firstChar;
		} else {
			// This character is replaced before the lookup, so names that start with it are
			// grouped under the replacement's initial.
			if ('\u8449' == firstChar) {
				firstChar = '\u4e5f';
			}
			String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(firstChar);
			initial = pinyins[0].charAt(0);
		}

		return initial;
	}

	/**
	 * Gives null for common currencies and for positions with no entity; otherwise gives the
	 * initial as in getInitial. Latin initials keep their case, so a name starting with 'e' gets
	 * the title "e", while pinyin initials are uppercased.
	 */
	public String getSectionTitle(int position) {
		String title = null;
		// A position equal to the count passes this check, but getItem then returns null, so the
		// title stays null.
		if (position <= getItemCount() && position >= 0) {
			CurrencyEntity entity = getItem(position);
			if (null != entity) {

				if (!entity.isCommon) {

					Resources resource = activity.getResources();
					String name = resource.getString(AppUtils.getResourceId(activity, new StringBuilder("currency_")
							.append(entity.abbreviation).toString(), "string"));
					char firstChar = name.charAt(0);
					if ((firstChar >= 'A' && firstChar <= 'Z') || (firstChar >= 'a' && firstChar <= 'z')) {
						title = String.valueOf(firstChar);
					} else {

						if ('\u8449' == firstChar) {
							firstChar = '\u4e5f';
						}
						String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(firstChar);

						title = String.valueOf(pinyins[0].charAt(0)).toUpperCase();
					}
				}
			}
		}

		return title;
	}

	public List getCurrencies() {
		return currencies;
	}

	/**
	 * Only attached child views are checked, so a row scrolled off screen is not rebound here; it
	 * is bound fresh when it comes back.
	 */
	public void refreshItemByCode(RecyclerView recyclerView, String code) {
		if (null != recyclerView && !TextUtils.isEmpty(code)) {
			int childCount = recyclerView.getChildCount();
			for (int index = 0; index < childCount; index++) {
				View view = recyclerView.getChildAt(index);
				int adpPos = recyclerView.getChildAdapterPosition(view);
				// A row being removed or animated has no adapter position; it is rebound anyway.
				if (adpPos == RecyclerView.NO_POSITION) {
					continue;
				}
				CurrencyEntity entity = (CurrencyEntity) currencies.get(adpPos);
				if (entity.abbreviation.equals(code)) {
					notifyItemChanged(adpPos);
				}
			}
		}
	}

	public void setClickListener(View.OnClickListener listener) {
		clickListener = listener;
	}

	/**
	 * A null or empty code is ignored and the previous selection is kept; no rebind is requested.
	 */
	public void setSelectedCode(String code) {
		if (!TextUtils.isEmpty(code)) {
			selectedCode = code;
		}
	}
	
	public void setCurrencies(List list) {
		currencies = list;
		notifyDataSetChanged();
	}

	/**
	 * Two common currencies always share a section. Any other pair is compared by initial,
	 * case-sensitively, so 'A' and 'a' fall into different sections.
	 */
	boolean isSameSection(CurrencyEntity e1, CurrencyEntity e2) {
		boolean isIt = false;
		if (e1.isCommon && e2.isCommon) {
			isIt = true;
		} else {
			isIt = getInitial(e1) == getInitial(e2);
		}
		return isIt;
	}

	// Returns -1 when the code was deselected, 1 when selected, 0 when the limit of 10 is reached.
	public int toggleSelection(String currencyCode) {
		
		int result = 0;
		int position = selectedCodes.indexOf(currencyCode);
		if (position >= 0) {
			selectedCodes.remove(position);
			result = -1;
		} else {
			// Selected and fixed codes together are capped at 10; with 3 fixed and 7 selected, a
			// new pick returns 0 and changes nothing.
			if (selectedCodes.size() + fixedCodes.size() < 10) {
				selectedCodes.add(currencyCode);
				result = 1;
			}
		}

		return result;
	}

	public CurrencyEntity getItem(int position) {
		
		CurrencyEntity currencyEntity = null;
		// A position past the end, or none (-1), gives null instead of throwing.
		if (null != currencies && currencies.size() > position && position >= 0) {
			currencyEntity = (CurrencyEntity) currencies.get(position);
		}
		return currencyEntity;
	}

	public List getSelectedCodes() {
		return selectedCodes;
	}

	public void setFixedCodes(List codes) {
		fixedCodes = codes;
		notifyDataSetChanged();
	}

	boolean isFixed(CurrencyEntity currencyEntity) {
		
		if (null == fixedCodes || fixedCodes.size() <= 0) {
			return false;
		}
		return fixedCodes.contains(currencyEntity.abbreviation);
	}

	@Override
	public int getItemCount() {
		
		if (null == currencies || currencies.size() == 0) {
			return 0;
		}
		return currencies.size();
	}

	@Override
	public long getItemId(int position) {
		
		long itemId = 0;

		// In edit mode the id comes from the base class; otherwise it is the hash of the localized
		// name, so two currencies with equal names would share an id.
		if (editMode) {
			itemId = super.getItemId(position);
		} else {
			CurrencyEntity entity = (CurrencyEntity) currencies.get(position);
			itemId = activity.getResources().getString(AppUtils.getResourceId(activity, new StringBuilder("currency_")
					.append(entity.abbreviation).toString(), "string")).hashCode();
		}
		return itemId;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
		
		if (CurrencyViewHolder.class.isInstance(viewHolder)) {
			CurrencyViewHolder holder = (CurrencyViewHolder) viewHolder;
			CurrencyEntity current = (CurrencyEntity) currencies.get(i);
			int nextIndex = i + 1;

			// A row ends its section, and so draws a divider, when the next row is in a different
			// section; the last row has no next row, so it never gets a divider.
			boolean isFinal = false;
			if (nextIndex < currencies.size()) {
				CurrencyEntity next = (CurrencyEntity) currencies.get(nextIndex);
				isFinal = !isSameSection(current, next);
			}

			holder.bind(current, isFinal);
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		// The row is inflated without a parent, so the layout parameters on its root are not
		// applied.
		View v = layoutInflater.inflate(R.layout.currency_list_view_item, null);
		return new CurrencyViewHolder(this, v);
	}
}
