/*
 * Switches the content hub host between its live and test variants so that requests reach the
 * backend matching the debug flag. needsUrlReplacement selects requests whose URL starts with the
 * host that does not fit the flag. buildRequestWithNewUrl rewrites that host, and every other
 * request passes through untouched.
 */
package de.galsator.endiosone.foundation.network.interceptor

import de.galsator.endiosone.foundation.logging.OneLogger
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import org.koin.core.KoinComponent

class HostInterceptor(private val debug: Boolean) : Interceptor, KoinComponent {
    /**
     * Resolved lazily from Koin's root scope on the first log call, so Koin must be started before
     * the first request.
     */
    private val logger: OneLogger by getKoin().rootScope.inject()
    private val tag = HostInterceptor::class.java.simpleName

    override fun intercept(chain: Interceptor.Chain): Response {
        val sourceRequest = chain.request()
        return if (needsUrlReplacement(sourceRequest)) {
            val newRequest = buildRequestWithNewUrl(sourceRequest)
            logger.d(tag, "Replaced HTTP url: ${newRequest.url}")
            chain.proceed(newRequest)
        } else {
            logger.d(tag, "Regular HTTP Call")
            chain.proceed(sourceRequest)
        }
    }

    private fun needsUrlReplacement(request: Request): Boolean {
        val stringUrl = request.url.toUri().toString()
        // With debug true only live-host URLs match, and with debug false only test-host URLs
        // match, so a rewritten URL never matches again.
        return (stringUrl.startsWith(
            prefix = "https://contenthub.sample.example",
            ignoreCase = true
        ) and debug) or
                (stringUrl.startsWith(
            prefix = "https://contenthub-test.sample.example",
            ignoreCase = true
        ) and !debug)
    }

    private fun buildRequestWithNewUrl(request: Request): Request {
        val oldUrl = request.url
        val stringUrl = request.url.toUri().toString()
        val newUrl =
            if (debug) stringUrl.replace("https://contenthub.sample.example", "https://contenthub-test.sample.example")
            else stringUrl.replace("https://contenthub-test.sample.example", "https://contenthub.sample.example")

        logger.d(tag, "oldUrl: $oldUrl replaced with newUrl: $newUrl")

        return request.newBuilder().url(url = newUrl).build()
    }
}
