// Stand-in for com.google.firebase:firebase-database (DataSnapshot): an immutable copy of the
// value at a path of the in-memory database when a listener was notified.
package com.google.firebase.database;

import java.util.List;

public class DataSnapshot {

    private final String mKey;
    private final Object mValue;

    DataSnapshot(String key, Object value) {
        mKey = key;
        mValue = value;
    }

    /** Null when there is no value; a value of another type throws ClassCastException. */
    public <T> T getValue(Class<T> valueType) {
        // Casts only; the real SDK converts, mapping data onto classes.
        return mValue == null ? null : valueType.cast(mValue);
    }

    public DataSnapshot child(String path) {
        List<String> segments = FirebaseDatabase.segments(path);
        return new DataSnapshot(segments.isEmpty() ? mKey : segments.get(segments.size() - 1),
                FirebaseDatabase.read(mValue, segments));
    }

    public boolean exists() {
        return mValue != null;
    }

    @Override
    public String toString() {
        return "DataSnapshot { key = " + mKey + ", value = " + mValue + " }";
    }
}
