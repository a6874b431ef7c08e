package de.galsator.endiosone.foundation.user

import de.galsator.endiosone.foundation.user.model.OneUser
import de.galsator.endiosone.foundation.user.model.PersistentUserSession

interface OneUserService {
    /**
     * Getter and setter carry separate deprecations at the default warning level, so existing
     * reads and writes still compile.
     */
    @get:Deprecated(
        message = "The user data will only be stored in memory cache from now on. This will always return null.",
        replaceWith = ReplaceWith("Inject GetUserDataUseCase and call execute() method instead."),
    )
    @set:Deprecated(
        message = "Does nothing. The user data will only be stored in memory cache from now on. Saving in Preferences is no longer possible.",
    )
    var user: OneUser?

    var isLoggedIn: Boolean
    val currentSession: PersistentUserSession
    fun showLoginOrRegister()

    /**
     * Default warning level, so existing callers still compile.
     */
    @Deprecated(
        message = "This method does nothing, please make sure you're not using it anymore!",
        replaceWith = ReplaceWith("Inject LogoutAndSaveTokenUseCase and call execute() method instead."),
    )
    fun logout()
}
