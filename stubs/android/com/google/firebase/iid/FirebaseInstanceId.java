/*
 * Stand-in for firebase-iid's FirebaseInstanceId (replaces com.google.firebase:firebase-iid). A push token
 * needs Google Play services and a Firebase project behind them; here, as on a device without Play
 * services, asking for the instance id gives a failed task and no token.
 */
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public Task<InstanceIdResult> getInstanceId() {
        return Tasks.forException(new IOException("SERVICE_NOT_AVAILABLE"));
    }
}
