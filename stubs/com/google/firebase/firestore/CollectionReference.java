// Stand-in for Cloud Firestore's collection (see FirebaseFirestore).
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class CollectionReference extends Query {

    CollectionReference(FirebaseFirestore db, String path) {
        super(db, path, new LinkedHashMap<>());
    }

    public DocumentReference document(String id) {
        return new DocumentReference(db, path, id);
    }

    public Task<DocumentReference> add(Map<String, Object> data) {
        DocumentReference ref = document(UUID.randomUUID().toString().replace("-", "").substring(0, 20));
        db.write(path, ref.getId(), data);
        // Completes at once; Firestore's add task waits for the write's acknowledgement.
        return Tasks.forResult(ref);
    }
}
