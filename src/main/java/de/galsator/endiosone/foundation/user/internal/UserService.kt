/*
 * Stores the user's login state in preferences as a JSON session that pairs a state value with the
 * token read at save time. setLoggedIn updates the in-memory state and writes the session, and
 * getCurrentSession and isLoggedIn read that stored entry rather than the field, so the login
 * result outlasts the instance.
 */
package de.galsator.endiosone.foundation.user.internal

import com.google.gson.Gson

import de.galsator.endiosone.foundation.network.token.JWSTokenStore
import de.galsator.endiosone.foundation.preferences.OnePreferences
import de.galsator.endiosone.foundation.user.OneUserService
import de.galsator.endiosone.foundation.user.UserActionController
import de.galsator.endiosone.foundation.user.model.OneUser
import de.galsator.endiosone.foundation.user.model.PersistentUserSession
import de.galsator.endiosone.foundation.user.model.UserState

import org.koin.core.KoinComponent
import org.koin.core.inject

private const val KEY_USER_SESSION = "key_user_session"

internal class UserService(
    private val prefs: OnePreferences,
    private val tokenStore: JWSTokenStore,
    private val gson: Gson,
) : OneUserService,
    KoinComponent {
    private val userActionController: UserActionController by inject()
    /**
     * Starts as UNAUTHENTICATED on every new instance and is never loaded from preferences; only
     * setLoggedIn changes it.
     */
    private var currentUserState = UserState.UNAUTHENTICATED

    override fun getCurrentSession(): PersistentUserSession? {
        // A missing key falls back to an empty string, which Gson parses to null, so having no
        // saved session yields null.
        val json = prefs.getString(KEY_USER_SESSION, "") ?: ""
        return gson.fromJson(json, PersistentUserSession::class.java)
    }

    override fun setUser(user: OneUser) {
        // No-op
    }

    override fun getUser(): OneUser? {
        return null
    }

    override fun isLoggedIn(): Boolean {
        val session = getCurrentSession()
        // A null anywhere in this chain, or a status that does not parse to AUTHENTICATED, gives
        // false.
        return session?.userState?.status?.let {
            UserState.fromString(it) == UserState.AUTHENTICATED
        } ?: false
    }

    override fun setLoggedIn(loggedIn: Boolean) {
        if (loggedIn) {
            makeUserAuthenticated()
        } else {
            makeUserUnauthenticated()
        }
        // The state is set first so the saved JSON carries the new value, and the token is read
        // fresh on each call.
        val sessionJson =
            gson.toJson(
                PersistentUserSession(
                    tokenStore.readToken(),
                    currentUserState,
                ),
            )
        prefs.setString(KEY_USER_SESSION, sessionJson)
    }

    override fun showLoginOrRegister() {
        userActionController.showLoginOrRegister()
    }

    override fun logout() {
        // No-op
    }

    private fun makeUserAuthenticated() {
        currentUserState = UserState.AUTHENTICATED
    }

    private fun makeUserUnauthenticated() {
        currentUserState = UserState.UNAUTHENTICATED
    }
}
