// Stand-in for the Firebase SDK class com.google.firebase.database.DatabaseReference.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

public class DatabaseReference extends Query {
    /** The 64 characters of push keys, in ascending order. */
    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static final Random random = new Random();
    private static long lastPushTime;
    private static final int[] lastPushRandom = new int[12];

    DatabaseReference(FirebaseDatabase db, String path) {
        super(db, path, null, false, null, 0);
    }

    public DatabaseReference child(String pathString) {
        StringBuilder childPath = new StringBuilder(path);
        for (String key : pathString.split("/")) {
            if (!key.isEmpty()) {
                childPath.append(childPath.length() == 0 ? "" : "/").append(key);
            }
        }
        return new DatabaseReference(db, childPath.toString());
    }

    /**
     * A child with a new key: 8 characters of time in milliseconds, then 12 random ones. Within
     * one millisecond (or if the clock goes back) the random part is counted up instead, so later
     * keys always sort after earlier ones.
     */
    public DatabaseReference push() {
        long now = Math.max(System.currentTimeMillis(), lastPushTime);
        if (now == lastPushTime) {
            int i = lastPushRandom.length - 1;
            while (lastPushRandom[i] == 63) {
                lastPushRandom[i--] = 0;
            }
            lastPushRandom[i]++;
        } else {
            for (int i = 0; i < lastPushRandom.length; i++) {
                lastPushRandom[i] = random.nextInt(64);
            }
        }
        lastPushTime = now;
        char[] key = new char[20];
        for (int i = 7; i >= 0; i--, now /= 64) {
            key[i] = PUSH_CHARS.charAt((int) (now % 64));
        }
        for (int i = 0; i < 12; i++) {
            key[8 + i] = PUSH_CHARS.charAt(lastPushRandom[i]);
        }
        return child(new String(key));
    }

    /** The last key of the path; null at the root. */
    public String getKey() {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    /** Stores the value (null removes it); the returned task is already complete. */
    public Task<Void> setValue(Object value) {
        db.write(path, toStored(value));
        return Tasks.forResult(null);
    }

    public Task<Void> removeValue() {
        return setValue(null);
    }

    /**
     * Whole numbers become Long, Float and Double become Double, maps and lists (keys "0", "1", ...)
     * become children, and any other object the map of its getters. Null and empty values vanish.
     */
    private static Object toStored(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Integer || value instanceof Long || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Float || value instanceof Double) {
            return ((Number) value).doubleValue();
        }
        Map<String, Object> children = new TreeMap<>();
        if (value instanceof Map) {
            ((Map<?, ?>) value).forEach((key, child) -> putStored(children, String.valueOf(key), child));
        } else if (value instanceof List) {
            List<?> list = (List<?>) value;
            for (int i = 0; i < list.size(); i++) {
                putStored(children, String.valueOf(i), list.get(i));
            }
        } else {
            for (Method getter : value.getClass().getMethods()) {
                String property = propertyName(getter);
                if (property != null) {
                    try {
                        putStored(children, property, getter.invoke(value));
                    } catch (ReflectiveOperationException e) {
                        throw new DatabaseException("Could not read " + getter + " to store it", e);
                    }
                }
            }
        }
        return children.isEmpty() ? null : children;
    }

    private static void putStored(Map<String, Object> children, String key, Object value) {
        Object stored = toStored(value);
        if (stored != null) {
            children.put(key, stored);
        }
    }

    /** "tivId" for getTivId(), "done" for boolean isDone(); null for anything else. */
    private static String propertyName(Method method) {
        String name = method.getName();
        if (method.getParameterCount() != 0 || Modifier.isStatic(method.getModifiers()) || name.equals("getClass")) {
            return null;
        }
        if (name.startsWith("get") && name.length() > 3 && method.getReturnType() != void.class) {
            name = name.substring(3);
        } else if (name.startsWith("is") && name.length() > 2 && method.getReturnType() == boolean.class) {
            name = name.substring(2);
        } else {
            return null;
        }
        return Character.toLowerCase(name.charAt(0)) + name.substring(1);
    }
}
