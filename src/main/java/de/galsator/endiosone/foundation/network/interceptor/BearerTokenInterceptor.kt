/*
 * Attaches the stored JWS token as a bearer Authorization header to OkHttp requests sent to a
 * fixed set of API hosts. intercept first asks needsNewRequest, which requires both a matching URL
 * prefix and a non-null token. Only then does createNewRequest rebuild the request; otherwise the
 * original request goes through unchanged.
 */
package de.galsator.endiosone.foundation.network.interceptor

import de.galsator.endiosone.foundation.core.exception.OneException
import de.galsator.endiosone.foundation.logging.OneLogger
import de.galsator.endiosone.foundation.network.token.JWSTokenStore
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

internal class BearerTokenInterceptor(
    private val logger: OneLogger,
    private val jwsStore: JWSTokenStore,
) : Interceptor {
    private val bearer = "Bearer"
    private val authorization = "Authorization"
    private val contentType = "Content-Type"
    private val tag = BearerTokenInterceptor::class.java.simpleName

    override fun intercept(chain: Interceptor.Chain): Response {
        val sourceRequest = chain.request()

        return if (needsNewRequest(sourceRequest)) {
            chain.proceed(createNewRequest(sourceRequest))
        } else {
            logger.d(tag, "Regular HTTP Call")
            chain.proceed(sourceRequest)
        }
    }

    private fun needsNewRequest(request: Request): Boolean {
        val stringUrl = request.url.toUri().toString()

        // Prefixes are compared case-insensitively against the full URL, and the token is read
        // only after one of the hosts matched.
        return (stringUrl.startsWith(
            prefix = "https://api.vendor.example",
            ignoreCase = true,
        ) or stringUrl.startsWith(
            prefix = "https://api-test.sample.example",
            ignoreCase = true,
        ) or stringUrl.startsWith(
            prefix = "https://t.sample.example",
            ignoreCase = true,
        )) && (jwsStore.readToken() != null)
    }

    private fun createNewRequest(request: Request): Request {
        // The token is read a second time here, so if the store was emptied after needsNewRequest
        // saw a token, the call fails with OneException.
        val token = jwsStore.readToken() ?: throw OneException("JWS Token is null")

        logger.d(tag, "Creating $authorization HTTP Call")

        // Removing before adding leaves a single value per header, and any Content-Type the caller
        // set is replaced with application/json.
        return request
            .newBuilder()
            .removeHeader(authorization)
            .removeHeader(contentType)
            .addHeader(authorization, "$bearer ${token.token}")
            .addHeader(contentType, "application/json")
            .build()
    }
}
