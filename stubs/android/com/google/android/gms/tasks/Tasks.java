/*
 * Stand-in for play-services-tasks' Tasks (replaces com.google.android.gms:play-services-tasks):
 * makes the finished tasks that the other stand-ins hand back.
 */
package com.google.android.gms.tasks;

public final class Tasks {
    private Tasks() {
    }

    public static <TResult> Task<TResult> forResult(TResult result) {
        return new Task<>(result, null);
    }

    public static <TResult> Task<TResult> forException(Exception exception) {
        return new Task<>(null, exception);
    }
}
