// Stand-in for the Firebase SDK class com.google.firebase.database.Query.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/** A location, optionally narrowed to some of its children: orderByChild, equalTo, limitToLast. */
public class Query {
    final FirebaseDatabase db;
    /** "" for the root, else keys joined by '/'. */
    final String path;
    private final String orderBy;
    private final boolean hasEqualTo;
    private final String equalTo;
    /** 0 for no limit. */
    private final int limit;

    Query(FirebaseDatabase db, String path, String orderBy, boolean hasEqualTo, String equalTo, int limit) {
        this.db = db;
        this.path = path;
        this.orderBy = orderBy;
        this.hasEqualTo = hasEqualTo;
        this.equalTo = equalTo;
        this.limit = limit;
    }

    public Query orderByChild(String name) {
        return new Query(db, path, name, hasEqualTo, equalTo, limit);
    }

    /** Keeps the children whose orderByChild child equals value. */
    public Query equalTo(String value) {
        return new Query(db, path, orderBy, true, value, limit);
    }

    public Query limitToLast(int count) {
        return new Query(db, path, orderBy, hasEqualTo, equalTo, count);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        db.addValueListener(this, listener);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        DataSnapshot snapshot = new DataSnapshot(ref(), view());
        db.post(() -> listener.onDataChange(snapshot));
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        db.addChildListener(this, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        db.removeListener(listener);
    }

    public void removeEventListener(ChildEventListener listener) {
        db.removeListener(listener);
    }

    DatabaseReference ref() {
        return new DatabaseReference(db, path);
    }

    /** What this query sees now: the node itself, or a map of the matching children in query order (null if none). */
    @SuppressWarnings("unchecked")
    Object view() {
        Object node = FirebaseDatabase.at(db.root, path);
        if (orderBy == null && limit == 0) {
            return node;
        }
        if (!(node instanceof Map)) {
            return null;
        }
        List<Map.Entry<String, Object>> children = new ArrayList<>(((Map<String, Object>) node).entrySet());
        if (orderBy != null) {
            if (hasEqualTo) {
                children.removeIf(child -> !Objects.equals(equalTo, FirebaseDatabase.at(child.getValue(), orderBy)));
            }
            // A stable sort: children with equal values keep their key order.
            children.sort((a, b) -> compareValues(FirebaseDatabase.at(a.getValue(), orderBy), FirebaseDatabase.at(b.getValue(), orderBy)));
        }
        if (limit > 0 && children.size() > limit) {
            children = children.subList(children.size() - limit, children.size());
        }
        Map<String, Object> result = new LinkedHashMap<>();
        for (Map.Entry<String, Object> child : children) {
            result.put(child.getKey(), child.getValue());
        }
        return result.isEmpty() ? null : result;
    }

    /** Firebase's order of child values: missing, booleans, numbers, strings, then maps. */
    @SuppressWarnings("unchecked")
    private static int compareValues(Object a, Object b) {
        int byKind = Integer.compare(kind(a), kind(b));
        if (byKind != 0 || a == null || a instanceof Map) {
            return byKind;
        }
        if (a instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        return ((Comparable<Object>) a).compareTo(b);
    }

    private static int kind(Object value) {
        return value == null ? 0 : value instanceof Boolean ? 1 : value instanceof Number ? 2 : value instanceof String ? 3 : 4;
    }
}
