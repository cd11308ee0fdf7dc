// Stand-in for Firebase Realtime Database (a server, not served here): one JSON tree per process, held in
// memory, with push ids and value listeners. Every callback is posted to the main looper, as the real one does.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static final FirebaseDatabase instance = new FirebaseDatabase();

    private final TreeMap<String, Object> root = new TreeMap<>();
    private final List<Registration> registrations = new ArrayList<>();
    private final Random random = new Random();
    private long pushSequence;

    private static class Registration {
        final Query query;
        final ValueEventListener listener;
        final boolean once;
        Object delivered = this; // nothing delivered yet

        Registration(Query query, ValueEventListener listener, boolean once) {
            this.query = query;
            this.listener = listener;
            this.once = once;
        }
    }

    public static FirebaseDatabase getInstance() {
        return instance;
    }

    /** Empties the tree and drops every listener (for tests; the real server outlives the process). */
    public static void reset() {
        synchronized (instance) {
            instance.root.clear();
            instance.registrations.clear();
        }
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<String>());
    }

    /** A push id: 8 characters of time, 4 of a per-process sequence and 8 random, so ids sort in creation order. */
    synchronized String nextPushId() {
        StringBuilder id = new StringBuilder();
        appendChars(id, System.currentTimeMillis(), 8);
        // Firebase fills the last 12 characters with random ones and bumps them by one for ids
        // made in the same millisecond; here a per-process counter plus fewer random characters
        // keeps the order.
        appendChars(id, pushSequence++, 4);
        appendChars(id, random.nextLong() >>> 16, 8);
        return id.toString();
    }

    private static void appendChars(StringBuilder out, long value, int count) {
        char[] chars = new char[count];
        for (int i = count - 1; i >= 0; i--) {
            chars[i] = PUSH_CHARS.charAt((int) (value & 63));
            value >>>= 6;
        }
        out.append(chars);
    }

    /** Writes each value (already in tree form, null removes) at its path, then tells the listeners. */
    void write(Map<List<String>, Object> writes) {
        synchronized (this) {
            for (Map.Entry<List<String>, Object> write : writes.entrySet()) {
                put(write.getKey(), write.getValue());
            }
        }
        dispatch();
    }

    @SuppressWarnings("unchecked")
    private void put(List<String> path, Object value) {
        // A value that is not a map, written at the root, is dropped here and leaves the tree
        // empty, whereas Firebase keeps it as the root's value.
        if (path.isEmpty()) {
            root.clear();
            if (value instanceof Map) {
                root.putAll((Map<String, Object>) value);
            }
            return;
        }
        List<Map<String, Object>> nodes = new ArrayList<>();
        Map<String, Object> node = root;
        for (String key : path.subList(0, path.size() - 1)) {
            nodes.add(node);
            Object child = node.get(key);
            if (!(child instanceof Map)) {
                if (value == null) {
                    return;
                }
                child = new TreeMap<String, Object>();
                node.put(key, child);
            }
            node = (Map<String, Object>) child;
        }
        if (value == null) {
            node.remove(path.get(path.size() - 1));
        } else {
            node.put(path.get(path.size() - 1), value);
        }
        // a node without children does not exist
        for (int i = nodes.size() - 1; i >= 0 && node.isEmpty(); i--) {
            nodes.get(i).remove(path.get(i));
            node = nodes.get(i);
        }
    }

    synchronized Object read(List<String> path) {
        Object node = root;
        for (String key : path) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(key);
        }
        return copy(node);
    }

    private static Object copy(Object value) {
        if (!(value instanceof Map)) {
            return value;
        }
        TreeMap<String, Object> copy = new TreeMap<>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
            copy.put((String) entry.getKey(), copy(entry.getValue()));
        }
        return copy;
    }

    void listen(Query query, ValueEventListener listener, boolean once) {
        synchronized (this) {
            registrations.add(new Registration(query, listener, once));
        }
        dispatch();
    }

    synchronized void unlisten(List<String> path, ValueEventListener listener) {
        for (Registration registration : new ArrayList<>(registrations)) {
            if (registration.listener == listener && registration.query.path.equals(path)) {
                registrations.remove(registration);
            }
        }
    }

    /** Posts the query's current data to each listener whose data changed since it last heard. */
    private void dispatch() {
        Handler main = new Handler(Looper.getMainLooper());
        synchronized (this) {
            for (final Registration registration : new ArrayList<>(registrations)) {
                Object value = registration.query.evaluate(read(registration.query.path));
                if (Objects.equals(value, registration.delivered)) {
                    continue;
                }
                registration.delivered = value;
                if (registration.once) {
                    registrations.remove(registration);
                }
                final DataSnapshot snapshot = new DataSnapshot(registration.query.getRef(), value);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        boolean active;
                        synchronized (FirebaseDatabase.this) {
                            active = registration.once || registrations.contains(registration);
                        }
                        if (active) {
                            registration.listener.onDataChange(snapshot);
                        }
                    }
                });
            }
        }
    }

    static Map<List<String>, Object> single(List<String> path, Object value) {
        Map<List<String>, Object> writes = new HashMap<>();
        writes.put(path, value);
        return writes;
    }
}
