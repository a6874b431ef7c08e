package de.galsator.endiosone.foundation.components

import de.galsator.endiosone.foundation.common.coroutines.CoroutineContextProvider
import de.galsator.endiosone.foundation.logging.OneLogger
import org.koin.core.context.GlobalContext

object UtilsComponent {
    /**
     * Captured on first use of this object; Koin must be started before that.
     */
    private val koin = GlobalContext.get().koin

    /**
     * OneLogger, resolved from Koin on each access.
     */
    val logger: OneLogger
        get() = koin.get()

    /**
     * CoroutineContextProvider, resolved from Koin on each access.
     */
    val coroutineContextProvider: CoroutineContextProvider
        get() = koin.get()
}
