/*
 * Stand-in for Firebase Instance ID (com.google.firebase.iid), an outside service: the served
 * Firebase AARs need Google Play services and a Firebase project. It gives this install a push
 * token, a random one made on first use and kept for the life of the process.
 */
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {

    private static FirebaseInstanceId instance;

    private final String token = UUID.randomUUID().toString();

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    public String getToken() {
        return token;
    }
}
