package com.torvelor.network.models.configuration;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * Remote configuration: one entry per lower-case feature name (e.g. "payu", "agora", "wallets",
 * "nps", "events", "promos_combinaciones") holding its values, such as "active" (Boolean),
 * "image" (String) or "cinemas" (list of names).
 */
public class ConfigurationResponse implements Parcelable {

    /**
     * Keyed by feature name, then by value name; the inner values are untyped, so readers must
     * cast them (Boolean, String, list).
     */
    private Map<String, HashMap<String, Object>> data;

    public ConfigurationResponse() {
    }

    public Map<String, HashMap<String, Object>> getData() {
        return data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole nested map goes into the parcel in one call; the Parcel constructor reads it
        // back the same way.
        dest.writeMap(data);
    }

    protected ConfigurationResponse(Parcel in) {
        // A fresh map is filled here, so data is never null after unparceling, even when the
        // parceled map was empty.
        data = new HashMap<>();
        // The class loader lets the map's values be rebuilt when they are read back.
        in.readMap(data, getClass().getClassLoader());
    }

    public static final Creator<ConfigurationResponse> CREATOR = new Creator<ConfigurationResponse>() {
        @Override
        public ConfigurationResponse createFromParcel(Parcel source) {
            return new ConfigurationResponse(source);
        }

        @Override
        public ConfigurationResponse[] newArray(int size) {
            return new ConfigurationResponse[size];
        }
    };
}
