// Stand-in for Firebase Authentication, a sign-in service that is not served here: it keeps one
// user in memory. Nobody is signed in until a test or run calls signInAnonymously().
package com.google.firebase.auth;

import java.util.UUID;

public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /**
     * Sets the user at once; real Firebase returns an asynchronous Task.
     */
    public void signInAnonymously() {
        currentUser = new FirebaseUser(UUID.randomUUID().toString());
    }

    public void signOut() {
        currentUser = null;
    }
}
