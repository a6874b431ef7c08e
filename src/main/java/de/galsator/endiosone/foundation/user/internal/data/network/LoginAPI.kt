/*
 * Declares the login backend's HTTP endpoints for Retrofit: authentication, enrollment, email
 * confirmation, password recovery, logout and profile fetch. Each call suspends and returns the
 * raw Response, so callers check the status and body themselves.
 */
package de.galsator.endiosone.foundation.user.internal.data.network

import de.galsator.endiosone.foundation.network.token.JWSToken
import de.galsator.endiosone.foundation.user.domain.model.CredentialResponse
import de.galsator.endiosone.foundation.user.domain.model.GenerateRecoveryCodeResponse
import de.galsator.endiosone.foundation.user.domain.model.ResetPasswordRequestBody
import de.galsator.endiosone.foundation.user.domain.model.ResetPasswordResponse
import de.galsator.endiosone.foundation.user.model.OneUser

import okhttp3.RequestBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

const val API_VERSION = "v1"

internal interface LoginAPI {
    @POST("v1/auth")
    suspend fun login(
        @Body requestBody: RequestBody,
    ): Response<CredentialResponse>

    @POST("v1/enroll/mobile")
    suspend fun enroll(
        @Body jsonBody: RequestBody,
    ): Response<CredentialResponse>

    /**
     * The annotation has no path, so the whole URL passed as confirmUrl is requested, and the body
     * is mapped to Unit.
     */
    @GET
    suspend fun confirmEmail(
        @Url confirmUrl: String,
    ): Response<Unit>

    /**
     * The email goes in the query string of a POST that sends no body.
     */
    @POST("v1/forgetPassword")
    suspend fun generateRecoveryCode(
        @Query("email") email: String,
    ): Response<GenerateRecoveryCodeResponse>

    /**
     * The recovery code goes in the query string, while the new-password payload is sent as the
     * request body.
     */
    @POST("v1/changePassword")
    suspend fun resetPassword(
        @Query("code") code: String,
        @Body requestBody: ResetPasswordRequestBody,
    ): Response<ResetPasswordResponse>

    @POST("v1/logout")
    suspend fun logout(): Response<JWSToken>

    @GET("v1/profile")
    suspend fun getUserData(): Response<OneUser>
}
