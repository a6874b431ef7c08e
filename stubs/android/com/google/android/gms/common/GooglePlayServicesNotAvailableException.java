/*
 * Stand-in for play-services-basement's GooglePlayServicesNotAvailableException (replaces com.google.android.gms:play-services-basement).
 */
package com.google.android.gms.common;

/**
 * Carries only a message here, while the library's exception carries the error code.
 */
public class GooglePlayServicesNotAvailableException extends Exception {
    public GooglePlayServicesNotAvailableException(String message) {
        super(message);
    }
}
