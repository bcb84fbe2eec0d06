// Stand-in for the Firebase SDK class com.google.firebase.database.FirebaseDatabase.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.firebase.FirebaseApp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

/**
 * The app's server, kept in memory: one tree per FirebaseApp. A node is null (absent), a leaf
 * (Long, Double, Boolean, String) or a TreeMap of its children. Stored maps are never changed:
 * a write copies the maps along its path, so snapshots can share them.
 */
public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    private final FirebaseApp app;
    private final Handler mainThread = new Handler(Looper.getMainLooper());
    /** Registered listeners; each one, when run, compares what its query sees now with what it last reported. */
    private final List<Watcher> watchers = new ArrayList<>();
    Object root;

    private FirebaseDatabase(FirebaseApp app) {
        this.app = app;
    }

    public static FirebaseDatabase getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        if (instance == null || instance.app != app) {
            instance = new FirebaseDatabase(app);
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }

    /** Stores an already converted value (null removes) and tells the listeners whose data changed. */
    void write(String path, Object value) {
        root = put(root, path.isEmpty() ? new String[0] : path.split("/"), 0, value);
        for (Watcher watcher : new ArrayList<>(watchers)) {
            watcher.run();
        }
    }

    void post(Runnable callback) {
        mainThread.post(callback);
    }

    void addValueListener(Query query, ValueEventListener listener) {
        watchers.add(new ValueWatcher(query, listener));
    }

    void addChildListener(Query query, ChildEventListener listener) {
        ChildWatcher watcher = new ChildWatcher(query, listener);
        watchers.add(watcher);
        watcher.run();
    }

    /** Drops the listener's watchers; callbacks already posted for them are not delivered. */
    void removeListener(Object listener) {
        watchers.removeIf(watcher -> watcher.listener() == listener);
    }

    private interface Watcher extends Runnable {
        Object listener();
    }

    /** The node at a '/'-separated path below the given node, or null. */
    @SuppressWarnings("unchecked")
    static Object at(Object node, String path) {
        for (String key : path.split("/")) {
            if (!key.isEmpty()) {
                node = node instanceof Map ? ((Map<String, Object>) node).get(key) : null;
            }
        }
        return node;
    }

    /** A copy of node with value at keys[depth..]; maps left empty disappear. */
    @SuppressWarnings("unchecked")
    private static Object put(Object node, String[] keys, int depth, Object value) {
        if (depth == keys.length) {
            return value;
        }
        if (value == null && !(node instanceof Map)) {
            return node; // nothing stored below a leaf or an absent node
        }
        TreeMap<String, Object> copy = node instanceof Map ? new TreeMap<>((Map<String, Object>) node) : new TreeMap<>();
        Object child = put(copy.get(keys[depth]), keys, depth + 1, value);
        if (child == null) {
            copy.remove(keys[depth]);
        } else {
            copy.put(keys[depth], child);
        }
        return copy.isEmpty() ? null : copy;
    }

    /** Posts the query's data now, and again after each write that changes it. */
    private final class ValueWatcher implements Watcher {
        private final Query query;
        private final ValueEventListener listener;
        private Object reported;

        ValueWatcher(Query query, ValueEventListener listener) {
            this.query = query;
            this.listener = listener;
            reported = query.view();
            send();
        }

        @Override
        public Object listener() {
            return listener;
        }

        @Override
        public void run() {
            Object now = query.view();
            if (!Objects.equals(now, reported)) {
                reported = now;
                send();
            }
        }

        private void send() {
            DataSnapshot snapshot = new DataSnapshot(query.ref(), reported);
            post(() -> {
                if (watchers.contains(this)) listener.onDataChange(snapshot);
            });
        }
    }

    /** Posts the query's children as added, then the difference after each write: removed, added, changed. */
    private final class ChildWatcher implements Watcher {
        private final Query query;
        private final ChildEventListener listener;
        private Map<String, Object> reported = Collections.emptyMap();

        ChildWatcher(Query query, ChildEventListener listener) {
            this.query = query;
            this.listener = listener;
        }

        @Override
        public Object listener() {
            return listener;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void run() {
            Object view = query.view();
            Map<String, Object> now = view instanceof Map ? (Map<String, Object>) view : Collections.emptyMap();
            DatabaseReference ref = query.ref();
            for (Map.Entry<String, Object> old : reported.entrySet()) {
                if (!now.containsKey(old.getKey())) {
                    DataSnapshot snapshot = new DataSnapshot(ref.child(old.getKey()), old.getValue());
                    post(() -> { if (watchers.contains(this)) listener.onChildRemoved(snapshot); });
                }
            }
            String previous = null;
            for (Map.Entry<String, Object> child : now.entrySet()) {
                String previousKey = previous;
                Object before = reported.get(child.getKey()); // null: not reported yet
                DataSnapshot snapshot = new DataSnapshot(ref.child(child.getKey()), child.getValue());
                if (before == null) {
                    post(() -> { if (watchers.contains(this)) listener.onChildAdded(snapshot, previousKey); });
                } else if (!before.equals(child.getValue())) {
                    post(() -> { if (watchers.contains(this)) listener.onChildChanged(snapshot, previousKey); });
                }
                previous = child.getKey();
            }
            reported = now;
        }
    }
}
