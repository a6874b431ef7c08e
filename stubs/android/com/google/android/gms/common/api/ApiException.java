/*
 * Stand-in for play-services-basement's ApiException (replaces com.google.android.gms:play-services-basement):
 * a failed call to a Google API, carrying its Status.
 */
package com.google.android.gms.common.api;

public class ApiException extends Exception {
    private final Status status;

    public ApiException(Status status) {
        super(status.toString());
        this.status = status;
    }

    public int getStatusCode() {
        return status.getStatusCode();
    }
}
