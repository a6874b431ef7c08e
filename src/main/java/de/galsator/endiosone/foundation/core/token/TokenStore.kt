/*
 * In-memory token holder built on atomics. storeToken sets the token and raises the new flag
 * inside one lock, so writers are serialized. Reads and clearNewState do not take that lock.
 */
package de.galsator.endiosone.foundation.core.token

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

open class TokenStore<T> : Store<T> {
    private val newState = AtomicBoolean(false)
    private val store = AtomicReference<T>()
    private val lockObject = Object()

    override fun readToken(): T = store.get()

    override fun storeToken(token: T) {
        synchronized(lockObject) {
            store.set(token)
            newState.set(true)
        }
    }

    override val isNew: Boolean get() = newState.get()
    override fun clearNewState() = newState.set(false)
    /**
     * False until a token is stored, and again whenever null is stored.
     */
    override val isPresent: Boolean get() = store.get() != null
}
