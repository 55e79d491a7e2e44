/*
 * Rebuilds CurrencyEntity objects from a Parcel for its CREATOR field by delegating to the
 * package-private Parcel constructor, and creates typed arrays of the requested size.
 */
package com.zalredex.exchangerate.currency;

import android.os.Parcel;
import android.os.Parcelable;

final class CurrencyEntityCreator implements Parcelable.Creator {

    public CurrencyEntity newEntity(Parcel in) {
        return new CurrencyEntity(in);
    }

    public CurrencyEntity[] newEntityArray(int size) {
        return new CurrencyEntity[size];
    }

	@Override
	public Object createFromParcel(Parcel source) {
		return newEntity(source);
	}

	@Override
	public Object[] newArray(int size) {
		return newEntityArray(size);
	}

}
