/*
 * Lets callers pick main, I/O or compute coroutine contexts without hard-coding dispatchers.
 */
package de.galsator.endiosone.foundation.common.coroutines

import kotlin.coroutines.CoroutineContext

interface CoroutineContextProvider {

    fun main(): CoroutineContext

    fun io(): CoroutineContext

    fun compute(): CoroutineContext
}
