// Stand-in for Firebase Realtime Database's Query (not served): a location, optionally ordered by a child
// and cut at a start and an end value, that value listeners can watch.
package com.google.firebase.database;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Query {
    final FirebaseDatabase database;
    final List<String> path;
    private final String orderByChild;
    private final Double startAt;
    private final Double endAt;

    Query(FirebaseDatabase database, List<String> path, String orderByChild, Double startAt, Double endAt) {
        this.database = database;
        this.path = path;
        this.orderByChild = orderByChild;
        this.startAt = startAt;
        this.endAt = endAt;
    }

    public DatabaseReference getRef() {
        return new DatabaseReference(database, path);
    }

    public Query orderByChild(String key) {
        return new Query(database, path, key, startAt, endAt);
    }

    /** Keeps the children whose ordering child is at least the value; as in Firebase, a missing child sorts first. */
    public Query startAt(double value) {
        return new Query(database, path, orderByChild, value, endAt);
    }

    /** Keeps the children whose ordering child is at most the value; as in Firebase, a missing child sorts first. */
    public Query endAt(double value) {
        return new Query(database, path, orderByChild, startAt, value);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.listen(this, listener, false);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.listen(this, listener, true);
    }

    public void removeEventListener(ValueEventListener listener) {
        database.unlisten(path, listener);
    }

    Object evaluate(Object value) {
        if (orderByChild == null || !(value instanceof Map)) {
            return value;
        }
        List<Map.Entry<String, Object>> children = new ArrayList<>();
        for (Map.Entry<?, ?> child : ((Map<?, ?>) value).entrySet()) {
            Object order = orderValue(child.getValue());
            double number = order instanceof Number ? ((Number) order).doubleValue() : 0;
            if ((startAt == null || rank(order) > 2 || (rank(order) == 2 && number >= startAt))
                    && (endAt == null || rank(order) < 2 || (rank(order) == 2 && number <= endAt))) {
                children.add(new AbstractMap.SimpleEntry<>((String) child.getKey(), child.getValue()));
            }
        }
        Collections.sort(children, new Comparator<Map.Entry<String, Object>>() {
            @Override
            public int compare(Map.Entry<String, Object> a, Map.Entry<String, Object> b) {
                Object x = orderValue(a.getValue());
                Object y = orderValue(b.getValue());
                int byRank = Integer.compare(rank(x), rank(y));
                // Both booleans get one rank and are not compared with each other, so false and
                // true tie and fall to the key order; Firebase puts false before true.
                if (byRank == 0 && x instanceof Number) {
                    byRank = Double.compare(((Number) x).doubleValue(), ((Number) y).doubleValue());
                } else if (byRank == 0 && x instanceof String) {
                    byRank = ((String) x).compareTo((String) y);
                }
                // Ties go by plain string order of the keys, so key "10" comes before "9";
                // Firebase puts keys that parse as 32-bit integers first, in numeric order, then
                // the other keys.
                return byRank != 0 ? byRank : a.getKey().compareTo(b.getKey());
            }
        });
        Map<String, Object> ordered = new LinkedHashMap<>();
        for (Map.Entry<String, Object> child : children) {
            ordered.put(child.getKey(), child.getValue());
        }
        return ordered.isEmpty() ? null : ordered;
    }

    private Object orderValue(Object child) {
        return child instanceof Map ? ((Map<?, ?>) child).get(orderByChild) : null;
    }

    private static int rank(Object value) {
        if (value == null) return 0;
        if (value instanceof Boolean) return 1;
        if (value instanceof Number) return 2;
        if (value instanceof String) return 3;
        return 4;
    }
}
