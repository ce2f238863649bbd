// Stand-in for Firebase's FirebaseInstanceId (the push-token service needs Google's servers):
// getToken() returns a random token made once per process; no server is asked and nothing is stored.
package com.google.firebase.iid;

import java.util.UUID;

public final class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private final String token = "stand-in-token-" + UUID.randomUUID();

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return token;
    }
}
