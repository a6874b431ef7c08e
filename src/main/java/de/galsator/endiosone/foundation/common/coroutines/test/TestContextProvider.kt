package de.galsator.endiosone.foundation.common.coroutines.test

import de.galsator.endiosone.foundation.common.coroutines.CoroutineContextProvider
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers

/**
 * COMMON Test-Implementation
 *
 * (Unconfined) means that he has no specific thread to work on.
 */
class TestContextProvider : CoroutineContextProvider {

    /**
     * Unconfined runs on the caller's thread until the first suspension, so tests run without an
     * Android main thread.
     */
    override fun main(): CoroutineContext = Dispatchers.Unconfined

    override fun io(): CoroutineContext = Dispatchers.Unconfined

    override fun compute(): CoroutineContext = Dispatchers.Unconfined
}
