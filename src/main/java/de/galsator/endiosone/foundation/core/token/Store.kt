/*
 * Token holder contract that also reports presence and a clearable new flag.
 */
package de.galsator.endiosone.foundation.core.token

interface Store<T> {
    fun readToken(): T
    fun storeToken(token: T)

    val isNew: Boolean
    fun clearNewState()

    val isPresent: Boolean
}
