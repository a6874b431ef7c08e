/*
 * Stand-in for play-services-tasks' OnCompleteListener (replaces com.google.android.gms:play-services-tasks).
 */
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
