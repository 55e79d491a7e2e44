/*
 * Orders currency entries for display: entries flagged common come first, in ascending
 * commonOrder, and the rest follow by the first letter of their localized name, which becomes its
 * pinyin initial when the name is Chinese. Names are looked up as string resources named
 * "currency_" plus the code, so each compared code needs such a resource.
 */
package com.zalredex.exchangerate.currency;

import android.content.Context;

import com.zalredex.exchangerate.util.AppUtils;

import java.text.Collator;
import java.util.Comparator;

import net.sourceforge.pinyin4j.PinyinHelper;

public class CurrencyEntityComparator implements Comparator {

	Collator collator = Collator.getInstance();
	Context context;

	public CurrencyEntityComparator(Context context) {
		this.context = context;
	}
	
	/**
	 * A Latin first letter is returned unchanged, so 'a' and 'A' sort apart; otherwise the first
	 * letter of the first pinyin reading is used. Expects a non-empty name.
	 */
	private char getPinyinInitial(Context context , String chinese){
		char first = chinese.charAt(0);
		if((first >='A' && first <='Z') || (first >='a' && first <= 'z')){
			return first;
		}
		/**  葉 按 也 的读音处理 */
		first = (0x8449 == first) ? 0x4E5F : first;
		String[] pinyiArr = PinyinHelper.toHanyuPinyinStringArray(first);
	    return pinyiArr[0].charAt(0);
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		int result = 0;
		CurrencyEntity le = (CurrencyEntity) lhs;
		CurrencyEntity re = (CurrencyEntity) rhs;
		
		int a = le.isCommon ? 1 : 0;
		int b = re.isCommon ? 1 : 0;
		
		// b - a is negative when only le is common, which puts le first.
		if(a != b) {
			result = b - a;
		}else {
			if(a > 0 && b > 0) {
				result = le.commonOrder - re.commonOrder;
			}else {
				String currencyStr1 = "currency_"+le.abbreviation;
				String s1 = context.getResources().getString(AppUtils.getResourceId(context, currencyStr1, "string"));
				String currencyStr2 = "currency_"+re.abbreviation;
				String s2 = context.getResources().getString(AppUtils.getResourceId(context, currencyStr2, "string"));
				
				char pinyinInitial1 = getPinyinInitial(context, s1);
				char pinyinInitial2 = getPinyinInitial(context, s2);
				// Entries with the same initial compare as equal, so their relative order is left
				// to the sort.
				result = pinyinInitial1 - pinyinInitial2;
			}
		}
		return result;
	}
}
