// Stand-in for Cloud Firestore's document reference (see FirebaseFirestore).
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;

public class DocumentReference {

    private final FirebaseFirestore db;
    private final String path;
    private final String id;

    DocumentReference(FirebaseFirestore db, String path, String id) {
        this.db = db;
        this.path = path;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public CollectionReference collection(String name) {
        return new CollectionReference(db, path + "/" + id + "/" + name);
    }

    public Task<DocumentSnapshot> get() {
        // Completes at once from memory; Firestore's get completes asynchronously.
        return Tasks.forResult(new DocumentSnapshot(id, db.read(path, id)));
    }

    public Task<Void> set(Map<String, Object> data) {
        db.write(path, id, data);
        return Tasks.forResult(null);
    }

    public Task<Void> delete() {
        db.write(path, id, null);
        return Tasks.forResult(null);
    }
}
