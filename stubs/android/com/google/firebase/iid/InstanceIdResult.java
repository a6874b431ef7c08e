/*
 * Stand-in for firebase-iid's InstanceIdResult (replaces com.google.firebase:firebase-iid).
 */
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getToken();
}
