// Stand-in for com.google.firebase:firebase-database (FirebaseDatabase), which Maven Central does
// not serve: a small in-memory Realtime Database for this process. Values live in a tree of maps;
// ".info/connected" reads true; value listeners get the current value when added and again after
// every write at their path, above it or below it, always on the main looper like the real SDK.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseDatabase {

    private static FirebaseDatabase sInstance;

    private final Map<String, Object> mRoot = new LinkedHashMap<>();
    private final List<Registration> mRegistrations = new ArrayList<>();
    private Handler mMainHandler;

    private FirebaseDatabase() {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("connected", true);
        mRoot.put(".info", info);
    }

    /**
     * The real getInstance fails until a FirebaseApp is initialised. This one needs none, and
     * every caller shares the single tree it creates.
     */
    public static synchronized FirebaseDatabase getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseDatabase();
        }
        return sInstance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    public DatabaseReference getReference(String path) {
        // Paths are not checked here: empty segments are simply dropped, so "a//b/" becomes "a/b".
        // The real SDK rejects keys containing '.', '#', '$', '[' or ']' and refuses writes under
        // ".info".
        return new DatabaseReference(this, normalize(path));
    }

    static String normalize(String path) {
        StringBuilder result = new StringBuilder();
        for (String segment : path.split("/")) {
            if (!segment.isEmpty()) {
                result.append(result.length() == 0 ? "" : "/").append(segment);
            }
        }
        return result.toString();
    }

    @SuppressWarnings("unchecked")
    synchronized void setValue(String path, Object value) {
        List<String> segments = segments(path);
        if (segments.isEmpty()) {
            // A write at the root replaces all data but not the ".info" entries.
            Object info = mRoot.get(".info");
            Object copied = copy(value);
            mRoot.clear();
            if (copied instanceof Map<?, ?>) {
                mRoot.putAll((Map<String, Object>) copied);
            }
            mRoot.put(".info", info);
        } else {
            write(mRoot, segments, copy(value));
        }
        for (Registration registration : mRegistrations) {
            if (related(registration.path, path)) {
                deliver(registration);
            }
        }
    }

    synchronized void addListener(String path, ValueEventListener listener) {
        Registration registration = new Registration(path, listener);
        mRegistrations.add(registration);
        deliver(registration);
    }

    synchronized void removeListener(String path, ValueEventListener listener) {
        for (int i = mRegistrations.size() - 1; i >= 0; i--) {
            Registration registration = mRegistrations.get(i);
            if (registration.path.equals(path) && registration.listener == listener) {
                registration.active = false;
                mRegistrations.remove(i);
            }
        }
    }

    private void deliver(Registration registration) {
        List<String> segments = segments(registration.path);
        String key = segments.isEmpty() ? null : segments.get(segments.size() - 1);
        DataSnapshot snapshot = new DataSnapshot(key, copy(read(mRoot, segments)));
        if (mMainHandler == null) {
            mMainHandler = new Handler(Looper.getMainLooper());
        }
        mMainHandler.post(() -> {
            if (registration.active) {
                registration.listener.onDataChange(snapshot);
            }
        });
    }

    private static boolean related(String a, String b) {
        return a.isEmpty() || b.isEmpty() || a.equals(b) || a.startsWith(b + "/") || b.startsWith(a + "/");
    }

    static List<String> segments(String path) {
        String normalized = normalize(path);
        return normalized.isEmpty() ? new ArrayList<>() : Arrays.asList(normalized.split("/"));
    }

    static Object read(Object node, List<String> segments) {
        for (String segment : segments) {
            if (!(node instanceof Map<?, ?>)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(segment);
        }
        return node;
    }

    /** A null value deletes the entry, and parents left empty are removed too. */
    @SuppressWarnings("unchecked")
    private static void write(Map<String, Object> node, List<String> segments, Object value) {
        String head = segments.get(0);
        if (segments.size() == 1) {
            if (value == null) {
                node.remove(head);
            } else {
                node.put(head, value);
            }
            return;
        }
        Object child = node.get(head);
        if (!(child instanceof Map<?, ?>)) {
            if (value == null) {
                return;
            }
            child = new LinkedHashMap<String, Object>();
            node.put(head, child);
        }
        Map<String, Object> childMap = (Map<String, Object>) child;
        write(childMap, segments.subList(1, segments.size()), value);
        if (childMap.isEmpty()) {
            node.remove(head);
        }
    }

    /** Maps are copied deeply (null entries dropped) so stored values and snapshots never alias. */
    static Object copy(Object value) {
        // Lists and other objects are stored as given and not copied. The real SDK turns lists
        // into index-keyed children and converts objects to maps of their properties.
        return value instanceof Map<?, ?> ? copyMap((Map<?, ?>) value) : value;
    }

    private static Map<String, Object> copyMap(Map<?, ?> map) {
        Map<String, Object> result = new LinkedHashMap<>();
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            if (entry.getValue() != null) {
                result.put(String.valueOf(entry.getKey()), copy(entry.getValue()));
            }
        }
        return result.isEmpty() ? null : result;
    }

    private static final class Registration {
        final String path;
        final ValueEventListener listener;
        volatile boolean active = true;

        Registration(String path, ValueEventListener listener) {
            this.path = path;
            this.listener = listener;
        }
    }
}
