/*
 * Sends the user's login, enrollment, logout, password recovery, profile and e-mail confirmation
 * calls through a LoginAPI client obtained from the injected OneIOService. Each suspend method
 * switches to the provider's IO context and wraps its single API call in executeSafe, handing the
 * resulting DomainResult back to the caller. Login and enroll first turn the credential list into
 * a flat JSON object and send it as a UTF-8 JSON request body. Apart from its injected
 * dependencies, the class keeps no state between calls.
 */
package de.galsator.endiosone.foundation.user.internal.data.repository

import com.google.gson.GsonBuilder

import de.galsator.endiosone.foundation.common.coroutines.CoroutineContextProvider
import de.galsator.endiosone.foundation.network.result.DomainResult
import de.galsator.endiosone.foundation.network.service.OneIOService
import de.galsator.endiosone.foundation.network.token.JWSToken
import de.galsator.endiosone.foundation.user.domain.model.CredentialResponse
import de.galsator.endiosone.foundation.user.domain.model.GenerateRecoveryCodeResponse
import de.galsator.endiosone.foundation.user.domain.model.ResetPasswordRequestBody
import de.galsator.endiosone.foundation.user.domain.model.ResetPasswordResponse
import de.galsator.endiosone.foundation.user.domain.model.UserCredentials
import de.galsator.endiosone.foundation.user.internal.data.network.LoginAPI
import de.galsator.endiosone.foundation.user.internal.domain.repository.LoginRepository
import de.galsator.endiosone.foundation.user.model.OneUser
import de.galsator.endiosone.foundation.utils.executeSafe

import kotlinx.coroutines.withContext

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

import org.koin.core.KoinComponent
import org.koin.core.inject

internal class LoginRepositoryImpl : LoginRepository,
    KoinComponent {

    private val ioService: OneIOService by inject()

    /**
     * Built in the initializer, so reading ioService here resolves the lazy Koin injection at
     * construction time; OneIOService must already be registered when this repository is created.
     */
    internal val api: LoginAPI = ioService.galsatorClient(LoginAPI::class.java)
    /**
     * Resolved lazily, on the first call that switches context.
     */
    private val contextProvider: CoroutineContextProvider by inject()

    override suspend fun logout(): DomainResult<JWSToken> {
        return withContext(contextProvider.io()) {
            executeSafe {
                api.logout()
            }
        }
    }

    override suspend fun generateRecoveryCode(email: String): DomainResult<GenerateRecoveryCodeResponse> {
        return withContext(contextProvider.io()) {
            executeSafe {
                api.generateRecoveryCode(email)
            }
        }
    }

    override suspend fun resetPassword(password: String, recoveryCode: String): DomainResult<ResetPasswordResponse> {
        // The body holds only the new password; the recovery code is passed to the API as its own
        // argument.
        val resetPasswordRequest = ResetPasswordRequestBody(password)
        return withContext(contextProvider.io()) {
            executeSafe {
                api.resetPassword(recoveryCode, resetPasswordRequest)
            }
        }
    }

    override suspend fun login(credentials: List<UserCredentials>): DomainResult<CredentialResponse> {
        // Serialization runs on the caller's context before the switch to IO, so anything thrown
        // here propagates outside executeSafe.
        val credentialsAsRequestBody = listOfUserCredentialsToJson(credentials).createJsonRequestBody()
        return withContext(contextProvider.io()) {
            executeSafe {
                api.login(
                    requestBody = credentialsAsRequestBody
                )
            }
        }
    }

    override suspend fun enroll(credentials: List<UserCredentials>): DomainResult<CredentialResponse> {
        val credentialsAsRequestBody = listOfUserCredentialsToJson(credentials).createJsonRequestBody()
        return withContext(contextProvider.io()) {
            executeSafe {
                api.enroll(
                    jsonBody = credentialsAsRequestBody
                )
            }
        }
    }

    override suspend fun getUserData(): DomainResult<OneUser> {
        return withContext(contextProvider.io()) {
            executeSafe {
                api.getUserData()
            }
        }
    }

    override suspend fun confirmEmail(url: String): DomainResult<Unit> {
        return withContext(contextProvider.io()) {
            executeSafe {
                api.confirmEmail(url)
            }
        }
    }

    private fun listOfUserCredentialsToJson(credentials: List<UserCredentials>): String {
        // Duplicate keys keep the last value, e.g. credentials (a, 1) and (a, 2) give {"a":"2"};
        // an empty list gives {}.
        val map = credentials.associate { it.key to it.value }
        val gson = GsonBuilder().disableHtmlEscaping().create()
        return gson.toJson(map)
    }

    private fun String.createJsonRequestBody(): RequestBody {
        // If this string failed to parse, the null media type would leave the body without a
        // content type.
        val mediaType = "application/json; charset=utf-8".toMediaTypeOrNull()
        return this.toRequestBody(mediaType)
    }
}
