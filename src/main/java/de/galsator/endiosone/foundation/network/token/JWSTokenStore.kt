/*
 * Keeps the current token in the base TokenStore and also saves it as JSON in the preferences
 * injected under PREFS_FOUNDATION_TYPE, so it survives restarts. The constructor reads that JSON
 * back through Gson, and each later storeToken updates both the base store and the saved copy.
 */
package de.galsator.endiosone.foundation.network.token

import com.google.gson.Gson

import de.galsator.endiosone.foundation.core.token.TokenStore
import de.galsator.endiosone.foundation.preferences.OnePreferences

import org.koin.core.KoinComponent
import org.koin.core.inject
import org.koin.core.qualifier.named

class JWSTokenStore : TokenStore<JWSToken?>(), KoinComponent {

    private val preferences: OnePreferences by inject(named("PREFS_FOUNDATION_TYPE"))
    private val gson: Gson by inject()

    /**
     * Calls the base method, not this class's override, so restoring the token does not write the
     * same JSON back.
     */
    init {
        super.storeToken(
            gson.fromJson<JWSToken>(
                preferences.getString(KEY_JWS_TOKEN, "") ?: "",
                JWSToken::class.java))
    }

    override fun storeToken(token: JWSToken?) {
        super.storeToken(token)

        // A null token saves the empty default, so nothing is restored on the next start.
        preferences.setString(KEY_JWS_TOKEN, if (token != null) gson.toJson(token) else "")
    }
}

private const val KEY_JWS_TOKEN = "KEY_JWS_TOKEN"
