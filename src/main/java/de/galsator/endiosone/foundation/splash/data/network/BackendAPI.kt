/*
 * Declares the Retrofit calls to the backend: two POSTs to the same versioned mobile-registration
 * path, each returning a JWS token, and a GET to a URL the caller supplies. Each call suspends and
 * returns a Response, so callers check the HTTP status themselves.
 */
package de.galsator.endiosone.foundation.splash.data.network

import de.galsator.endiosone.foundation.device.model.PushToken
import de.galsator.endiosone.foundation.device.model.RegistrationInfo
import de.galsator.endiosone.foundation.network.token.JWSToken
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

internal interface BackendAPI {

    @POST("$API_VERSION/register/mobile")
    suspend fun registerApp(
        @Query(APP_IDENTIFIER) appIdentifier : String,
        @Body info : RegistrationInfo,
    ) : Response<JWSToken>

    /**
     * Uses the same endpoint as registerApp, but without the appIdentifier query and with only a
     * PushToken body.
     */
    @POST("$API_VERSION/register/mobile")
    suspend fun updateFirebaseToken(
        @Body token : PushToken,
    ) : Response<JWSToken>

    @GET
    suspend fun confirmEmail(
        @Url confirmUrl: String
    ): Response<Unit>

    companion object {
        const val APP_IDENTIFIER = "appIdentifier"
    }
}
