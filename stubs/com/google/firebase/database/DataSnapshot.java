// Stand-in for the Firebase SDK class com.google.firebase.database.DataSnapshot.
package com.google.firebase.database;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The data at a location (or of a query) when the event was made; the stored nodes it holds never change. */
public class DataSnapshot {
    private final DatabaseReference ref;
    private final Object node;

    DataSnapshot(DatabaseReference ref, Object node) {
        this.ref = ref;
        this.node = node;
    }

    public String getKey() {
        return ref.getKey();
    }

    public DatabaseReference getRef() {
        return ref;
    }

    /** Long, Double, Boolean, String, a Map of child values, or null when nothing is there. */
    public Object getValue() {
        return copy(node);
    }

    /**
     * String, Boolean, Long, Integer, Double, Map, or a class with a no-argument constructor whose
     * setters (set + capitalised key) receive the children; null when nothing is there.
     */
    public <T> T getValue(Class<T> type) {
        return node == null ? null : type.cast(convert(node, type));
    }

    @SuppressWarnings("unchecked")
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (node instanceof Map) {
            for (Map.Entry<String, Object> child : ((Map<String, Object>) node).entrySet()) {
                children.add(new DataSnapshot(ref.child(child.getKey()), child.getValue()));
            }
        }
        return children;
    }

    public long getChildrenCount() {
        return node instanceof Map ? ((Map<?, ?>) node).size() : 0;
    }

    public DataSnapshot child(String path) {
        return new DataSnapshot(ref.child(path), FirebaseDatabase.at(node, path));
    }

    /** Maps are copied, so callers cannot change the stored tree. */
    @SuppressWarnings("unchecked")
    private static Object copy(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        Map<String, Object> copy = new LinkedHashMap<>();
        ((Map<String, Object>) node).forEach((key, child) -> copy.put(key, copy(child)));
        return copy;
    }

    @SuppressWarnings("unchecked")
    private static Object convert(Object node, Class<?> type) {
        if (type == int.class || type == Integer.class) {
            return ((Number) node).intValue();
        }
        if (type == long.class || type == Long.class) {
            return ((Number) node).longValue();
        }
        if (type == double.class || type == Double.class) {
            return ((Number) node).doubleValue();
        }
        if (!(node instanceof Map) || type.isAssignableFrom(Map.class)) {
            return copy(node); // String, Boolean, or a Map (also for Object)
        }
        try {
            Object bean = type.getDeclaredConstructor().newInstance();
            for (Map.Entry<String, Object> child : ((Map<String, Object>) node).entrySet()) {
                String key = child.getKey();
                String setter = "set" + Character.toUpperCase(key.charAt(0)) + key.substring(1);
                for (Method method : type.getMethods()) {
                    if (method.getName().equals(setter) && method.getParameterCount() == 1) {
                        method.invoke(bean, convert(child.getValue(), method.getParameterTypes()[0]));
                        break;
                    }
                }
            }
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new DatabaseException("Could not convert a value to " + type.getName(), e);
        }
    }
}
