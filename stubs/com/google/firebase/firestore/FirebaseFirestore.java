// Stand-in for Cloud Firestore, whose client is not served here: a small in-memory working
// replacement. Documents are kept per collection path; snapshot listeners run on the main thread
// once when registered and again after every write to their collection, until removed.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseFirestore {

    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();
    private final Map<String, Map<String, Map<String, Object>>> collections = new HashMap<>();
    private final Map<String, List<Runnable>> listeners = new HashMap<>();

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    public CollectionReference collection(String path) {
        return new CollectionReference(this, path);
    }

    synchronized Map<String, Object> read(String path, String id) {
        return documents(path).get(id);
    }

    synchronized List<Map.Entry<String, Map<String, Object>>> readAll(String path) {
        return new ArrayList<>(documents(path).entrySet());
    }

    synchronized void write(String path, String id, Map<String, Object> data) {
        if (data == null) documents(path).remove(id);
        else documents(path).put(id, new HashMap<>(data));
        // Runs every listener on the collection, even one whose query results the write left
        // unchanged; Firestore calls back only when results or their metadata change.
        for (Runnable listener : listeners.getOrDefault(path, new ArrayList<>())) post(listener);
    }

    synchronized ListenerRegistration listen(String path, Runnable deliver) {
        boolean[] active = {true};
        Runnable listener = () -> {
            if (active[0]) deliver.run();
        };
        listeners.computeIfAbsent(path, p -> new ArrayList<>()).add(listener);
        post(listener);
        return () -> {
            active[0] = false;
            synchronized (this) {
                listeners.get(path).remove(listener);
            }
        };
    }

    private Map<String, Map<String, Object>> documents(String path) {
        return collections.computeIfAbsent(path, p -> new LinkedHashMap<>());
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
