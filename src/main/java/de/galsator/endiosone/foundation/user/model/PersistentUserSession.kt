package de.galsator.endiosone.foundation.user.model

import com.google.gson.annotations.SerializedName

import de.galsator.endiosone.foundation.network.token.JWSToken

/**
 * Represents the wrapper of the persistent user session model.
 * It contains the JWS token and the state of the user.
 */
data class PersistentUserSession(
    @SerializedName("jwsToken") val jwsToken: JWSToken?,
    @SerializedName("userState") val userState: UserState
)
