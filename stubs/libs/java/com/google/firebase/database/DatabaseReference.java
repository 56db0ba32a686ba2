// Stand-in for com.google.firebase:firebase-database (DatabaseReference): a path into the
// in-memory database of FirebaseDatabase.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class DatabaseReference {

    private final FirebaseDatabase mDatabase;
    private final String mPath;

    DatabaseReference(FirebaseDatabase database, String path) {
        mDatabase = database;
        mPath = path;
    }

    public DatabaseReference child(String pathString) {
        // Keys are not checked; the real SDK rejects . # $ [ and ].
        return new DatabaseReference(mDatabase, FirebaseDatabase.normalize(mPath + "/" + pathString));
    }

    /** Strings, numbers, booleans and maps of them; null deletes. Completes at once. */
    public Task<Void> setValue(Object value) {
        mDatabase.setValue(mPath, value);
        return Tasks.forResult(null);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        mDatabase.addListener(mPath, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        mDatabase.removeListener(mPath, listener);
    }

    @Override
    public String toString() {
        return "/" + mPath;
    }
}
