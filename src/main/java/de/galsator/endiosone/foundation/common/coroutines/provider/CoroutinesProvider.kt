/*
 * Koin module that binds CoroutineContextProvider to one StandardContextProvider, created on first
 * request and shared by every later injection.
 */
package de.galsator.endiosone.foundation.common.coroutines.provider

import de.galsator.endiosone.foundation.common.coroutines.CoroutineContextProvider
import de.galsator.endiosone.foundation.common.coroutines.internal.StandardContextProvider
import org.koin.dsl.module

object CoroutinesProvider {

    val module = module {
       single<CoroutineContextProvider> { StandardContextProvider() }
    }
}
