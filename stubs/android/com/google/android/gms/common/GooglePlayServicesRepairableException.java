/*
 * Stand-in for play-services-basement's GooglePlayServicesRepairableException (replaces com.google.android.gms:play-services-basement).
 */
package com.google.android.gms.common;

/**
 * Carries only a message here, while the library's exception also carries the status code and a
 * resolution Intent.
 */
public class GooglePlayServicesRepairableException extends Exception {
    public GooglePlayServicesRepairableException(String message) {
        super(message);
    }
}
