/*
 * A FilterData that holds just a city name, returned both by getCityName and as the filter label;
 * the name is parcelled after the FilterData part.
 */
package com.torvelor.network.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A city of the cinemas.
 */
public class CityFilterData extends FilterData {

    private String cityName;

    public CityFilterData(String cityName) {
        this.cityName = cityName;
    }

    public String getCityName() {
        return cityName;
    }

    @Override
    public String getFilterItemName() {
        return cityName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(cityName);
    }

    /**
     * super(in) must read first because writeToParcel calls super.writeToParcel before it writes
     * cityName; the two steps change together.
     */
    protected CityFilterData(Parcel in) {
        super(in);
        cityName = in.readString();
    }

    public static final Creator<CityFilterData> CREATOR = new Creator<CityFilterData>() {
        @Override
        public CityFilterData createFromParcel(Parcel source) {
            return new CityFilterData(source);
        }

        @Override
        public CityFilterData[] newArray(int size) {
            return new CityFilterData[size];
        }
    };
}
