// Stand-in for Cloud Firestore's query (see FirebaseFirestore): equality filters, applied for real.
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Query {

    final FirebaseFirestore db;
    final String path;
    private final Map<String, Object> filters;

    Query(FirebaseFirestore db, String path, Map<String, Object> filters) {
        this.db = db;
        this.path = path;
        this.filters = filters;
    }

    public Query whereEqualTo(String field, Object value) {
        Map<String, Object> narrowed = new LinkedHashMap<>(filters);
        narrowed.put(field, value);
        return new Query(db, path, narrowed);
    }

    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
        return db.listen(path, () -> listener.onEvent(snapshot(), null));
    }

    private QuerySnapshot snapshot() {
        List<QueryDocumentSnapshot> matches = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> doc : db.readAll(path)) {
            boolean match = true;
            for (Map.Entry<String, Object> filter : filters.entrySet()) {
                // Objects.equals makes Integer 1, Long 1 and Double 1.0 unequal, while Firestore
                // compares numbers by value.
                match &= Objects.equals(doc.getValue().get(filter.getKey()), filter.getValue());
            }
            if (match) matches.add(new QueryDocumentSnapshot(doc.getKey(), doc.getValue()));
        }
        return new QuerySnapshot(matches);
    }
}
