/*
 * Supplies the real kotlinx dispatchers: main() gives Dispatchers.Main, io() gives Dispatchers.IO
 * and compute() gives Dispatchers.Default. Each value sits behind a lazy delegate, so it is read
 * on the first call and the same object is returned on later calls.
 */
package de.galsator.endiosone.foundation.common.coroutines.internal

import de.galsator.endiosone.foundation.common.coroutines.CoroutineContextProvider
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers

internal class StandardContextProvider : CoroutineContextProvider {

    private val mainDispatcher: CoroutineContext by lazy { Dispatchers.Main }

    private val ioDispatcher: CoroutineContext by lazy { Dispatchers.IO }

    private val cpuDispatcher: CoroutineContext by lazy { Dispatchers.Default }

    override fun main(): CoroutineContext = mainDispatcher

    override fun io(): CoroutineContext = ioDispatcher

    override fun compute(): CoroutineContext = cpuDispatcher
}
