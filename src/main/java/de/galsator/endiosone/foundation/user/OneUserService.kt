/*
 * Declares the contract for user session state: a login flag with getter and setter, the current
 * persisted session, and triggering the login-or-register prompt. Three members are deprecated.
 */
package de.galsator.endiosone.foundation.user

import de.galsator.endiosone.foundation.user.model.OneUser
import de.galsator.endiosone.foundation.user.model.PersistentUserSession

interface OneUserService {
    /**
     * Both carry deprecations at the default warning level, so existing reads and writes still
     * compile.
     */
    @Deprecated(
        message = "The user data will only be stored in memory cache from now on. This will always return null.",
        replaceWith = ReplaceWith("Inject GetUserDataUseCase and call execute() method instead."),
    )
    fun getUser(): OneUser?

    @Deprecated(
        message = "Does nothing. The user data will only be stored in memory cache from now on. Saving in Preferences is no longer possible.",
    )
    fun setUser(user: OneUser)

    fun isLoggedIn(): Boolean
    /**
     * This is the counterpart of isLoggedIn; nothing here ties the flag to the session returned by
     * getCurrentSession.
     */
    fun setLoggedIn(loggedIn: Boolean)
    /**
     * The result is nullable, so every caller must handle an absent session.
     */
    fun getCurrentSession(): PersistentUserSession?
    fun showLoginOrRegister()

    @Deprecated(
        message = "This method does nothing, please make sure you're not using it anymore!",
        replaceWith = ReplaceWith("Inject LogoutAndSaveTokenUseCase and call execute() method instead."),
    )
    fun logout()
}
