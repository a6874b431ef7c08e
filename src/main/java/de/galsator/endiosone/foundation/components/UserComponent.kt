package de.galsator.endiosone.foundation.components

import de.galsator.endiosone.foundation.user.OneUserService
import org.koin.core.context.GlobalContext

object UserComponent {
    /**
     * Read once when this object is first used, so Koin must already be started by then.
     */
    private val koin = GlobalContext.get().koin

    /**
     * OneUserService, resolved from Koin on each access.
     */
    val userService: OneUserService
        get() = koin.get()
}
