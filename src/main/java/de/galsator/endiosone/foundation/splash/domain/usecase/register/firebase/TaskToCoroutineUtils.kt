/*
 * Adapts a Play Services Task into a coroutine Deferred that its success and failure listeners
 * complete.
 */
package de.galsator.endiosone.foundation.splash.domain.usecase.register.firebase

import com.google.android.gms.tasks.Task
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred

fun <T> Task<T>.asDeferred(): Deferred<T> = CompletableDeferred<T>()
    .also { deferred ->
        deferred.invokeOnCompletion {
            if (deferred.isCancelled) {
            }
        }
        this.addOnSuccessListener { deferred.complete(it) }
        // Completing exceptionally makes await() rethrow the task's failure.
        this.addOnFailureListener { deferred.completeExceptionally(it) }
    }
