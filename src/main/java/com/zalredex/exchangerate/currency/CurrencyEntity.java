/*
 * Holds one currency's names, code, rate against the US dollar as text, and the amount typed or
 * shown for it, and converts amounts between currencies by building text expressions for
 * ExpressionCalculator. updateMoney, and calcDivision followed by calcMultiplication, follow the
 * same path of target rate × amount ÷ source rate, so rates and amounts must be numeric strings
 * the calculator can parse; commas are allowed in amounts. The object moves between Android
 * components as a Parcelable whose fields are packed into one Bundle and read back through
 * CurrencyEntityCreator.
 */
package com.zalredex.exchangerate.currency;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.zalredex.exchangerate.util.ExpressionCalculator;

public class CurrencyEntity implements Parcelable {

	public String nameZh;//中文名	
	public String nameEn;//英文名
	public String placeZh;//地点（中）
	public String placeEn;//地点（英）	
	public String abbreviation;//缩写
	/**
	 * Kept as text because it is pasted into calculator expressions; a target rate of "0" makes
	 * every conversion into this currency 0.
	 */
	public String usdRate;//换算成美元的汇率
	public String money = "";//金额
	
	//hint
	public String hintMoney = "";
	//国旗来源
	public int flagSources;
	
	public boolean isCommon = false;
	public int commonOrder = 0;
	
	/**
	 * Converts the other entity's amount into this currency, evaluated left to right: amount
	 * "1,000", source rate "2" and target rate "4" give "4×1000÷2", which is 4000 ÷ 2, so the
	 * result is "2,000" with a grouping comma. An empty source amount clears this amount instead.
	 */
	public void updateMoney(CurrencyEntity entity){		
		if(TextUtils.isEmpty(entity.money)){
			money = "";
			return;
		}
		String firstDivision = entity.money.replace(",", "")+"÷"+entity.usdRate;
		// A source rate of "0" yields 0, because division by zero evaluates to 0.
		// The USD value stays unevaluated inside one expression, so only the result is rounded
		// (to at most two decimals) and a small amount does not become 0 on the way.
		String second = usdRate +"×"+ firstDivision;
		money = ExpressionCalculator.evaluate(second);
	}
	/**
	 * Copies only the code, flag, rate, amount and hint; names, places, isCommon and commonOrder
	 * keep their defaults in the new object.
	 */
	public static CurrencyEntity copyOf(CurrencyEntity other) {
		CurrencyEntity target = new CurrencyEntity();
		target.abbreviation = other.abbreviation;
		target.flagSources = other.flagSources;
		target.usdRate = other.usdRate;
		target.money = other.money;
		target.hintMoney  = other.hintMoney;
		return target;
	}
	/**
	 * Multiplies a rate by an amount or by an unevaluated division from calcDivision and rounds
	 * once, e.g. calcMultiplication(calcDivision("10", "4"), "2") evaluates "2×10÷4" and gives
	 * "5".
	 */
	public static String calcMultiplication(String firstDivision,String second){
		if(TextUtils.isEmpty(firstDivision)) return "";
		
		firstDivision = firstDivision.replace(",", "");
		String result = second + "×"+ firstDivision;
		return ExpressionCalculator.evaluate(result);
	}
	/**
	 * Returns first ÷ second unevaluated, or "" when first is empty, so that calcMultiplication
	 * rounds only the converted amount.
	 */
	public static String calcDivision(String firstDivision,String second){
		if(TextUtils.isEmpty(firstDivision)) return "";
		firstDivision = firstDivision.replace(",", "");
		return firstDivision + "÷"+ second;
	}
	
	/**
	 * Same five fields as copyOf, written into this existing object; its other fields keep their
	 * current values.
	 */
	public void copyFrom(CurrencyEntity other){
		abbreviation = other.abbreviation;
		flagSources = other.flagSources;
		usdRate = other.usdRate;
		money = other.money;
		hintMoney  = other.hintMoney;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
        // All fields go into one Bundle keyed by name, so the Parcel constructor may read them in
        // any order; only the keys must match.
        Bundle bundle = new Bundle();
        bundle.putString("name_zh", nameZh);
        bundle.putString("name_en", nameEn);
        bundle.putString("place_zh", placeZh);
        bundle.putString("place_en", placeEn);
        bundle.putString("abbreviation", abbreviation);
        bundle.putString("USDRate", usdRate);
        bundle.putString("money", money);
        bundle.putString("hintMoney", hintMoney);
        bundle.putInt("flagSources", flagSources);
        bundle.putBoolean("isCommon", isCommon);
        bundle.putInt("common", commonOrder);
        dest.writeBundle(bundle);
	}

    /**
     * Reads the Bundle written by writeToParcel; each key must match the one used there, including
     * "USDRate" and "common".
     */
    CurrencyEntity(Parcel in) {
        Bundle bundle = in.readBundle();
        nameZh = bundle.getString("name_zh");
        nameEn = bundle.getString("name_en");
        placeZh = bundle.getString("place_zh");
        placeEn = bundle.getString("place_en");
        abbreviation = bundle.getString("abbreviation");
        usdRate = bundle.getString("USDRate");
        money = bundle.getString("money");
        hintMoney = bundle.getString("hintMoney");
        flagSources = bundle.getInt("flagSources");
        isCommon = bundle.getBoolean("isCommon");
        commonOrder = bundle.getInt("common");
    }
    
    public static final Parcelable.Creator CREATOR
            = new CurrencyEntityCreator();
    
    public CurrencyEntity(){
    	money = "";
    	hintMoney = "";
    }
    
    @Override
    public String toString() {
    	return abbreviation+" : "+usdRate+" , "+money+" , "+hintMoney;
    }
}
