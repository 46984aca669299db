// Stand-in for Cloud Firestore's document snapshot (see FirebaseFirestore). Numbers read back as
// Firestore gives them: any stored number through getLong or getDouble.
package com.google.firebase.firestore;

import java.util.Map;

public class DocumentSnapshot {

    private final String id;
    private final Map<String, Object> data;

    DocumentSnapshot(String id, Map<String, Object> data) {
        this.id = id;
        this.data = data;
    }

    public String getId() {
        return id;
    }

    public boolean exists() {
        return data != null;
    }

    /**
     * A dotted field name is one literal key here; Firestore reads it as a path into nested maps.
     */
    public boolean contains(String field) {
        return data != null && data.containsKey(field);
    }

    public String getString(String field) {
        return data == null ? null : (String) data.get(field);
    }

    public Long getLong(String field) {
        Number value = data == null ? null : (Number) data.get(field);
        return value == null ? null : value.longValue();
    }

    public Double getDouble(String field) {
        Number value = data == null ? null : (Number) data.get(field);
        return value == null ? null : value.doubleValue();
    }
}
