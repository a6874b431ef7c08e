/*
 * Checks how the result helpers classify failures: asDomainError and asDomainResult turn
 * exceptions and Retrofit responses into DomainResult variants, the status helpers read those
 * variants, and executeOrLogError turns a throwing cache step into a OneResult.Error. Every test
 * builds its inputs inline and asserts on the returned variant's type and fields, so the tests
 * share no state and can run in any order.
 */
package de.galsator.endiosone.foundation.network

import de.galsator.endiosone.foundation.caching.internal.executeOrLogError
import de.galsator.endiosone.foundation.common.result.OneResult
import de.galsator.endiosone.foundation.common.result.dataOrNull
import de.galsator.endiosone.foundation.logging.internal.OneAndroidLogger
import de.galsator.endiosone.foundation.network.result.DomainResult
import de.galsator.endiosone.foundation.network.result.Emptyable
import de.galsator.endiosone.foundation.network.result.asDomainError
import de.galsator.endiosone.foundation.network.result.asDomainResult
import de.galsator.endiosone.foundation.network.result.isClientError
import de.galsator.endiosone.foundation.network.result.isServerError
import de.galsator.endiosone.foundation.network.result.isUnauthorizedError
import java.io.IOException
import java.net.ConnectException
import java.net.UnknownHostException
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException
import retrofit2.Response

@RunWith(RobolectricTestRunner::class)
class ResultErrorPathsTest {

    /**
     * Emptyable whose emptiness follows its list, so the test shows that any Emptyable reporting
     * isEmpty, not only a collection, makes a successful response Empty.
     */
    private class Basket(val items: List<String>) : Emptyable {
        override fun isEmpty() = items.isEmpty()
    }

    @Test
    fun exceptionsBecomeTheMatchingDomainError() {
        // UnknownHostException and ConnectException are IOException subclasses, yet they become
        // NoConnection rather than Network, and the original exception is kept unchanged as
        // iOException.
        val offline = UnknownHostException("api.vendor.example")
        assertSame(offline, (offline.asDomainError<Unit>() as DomainResult.Error.NoConnection).iOException)
        assertTrue(ConnectException().asDomainError<Unit>() is DomainResult.Error.NoConnection)

        // A plain IOException becomes Network, exposing the same instance both as ioException and
        // as throwable.
        val broken = IOException("reset")
        val network = broken.asDomainError<Unit>() as DomainResult.Error.Network
        assertSame(broken, network.ioException)
        assertSame(broken, network.throwable)

        // An HttpException built from a 404 response with an empty body is also a Network error,
        // carrying the exception as httpException.
        val http = HttpException(Response.error<Unit>(404, "".toResponseBody()))
        assertSame(http, (http.asDomainError<Unit>() as DomainResult.Error.Network).httpException)

        // Any other exception yields the base Error class itself, not a subclass, with a default
        // message that prefixes the exception's own message; a message argument replaces that
        // text.
        val other = IllegalStateException("boom").asDomainError<Unit>()
        assertEquals(DomainResult.Error::class, other::class)
        assertEquals("Non network error, reason: boom", other.message)
        assertEquals("given", IllegalStateException("boom").asDomainError<Unit>("given").message)
    }

    @Test
    fun responsesBecomeSuccessEmptyOrNetworkErrors() {
        // A 401 body is kept verbatim as errorBody; 401 counts as both a client and an
        // unauthorized error but not as a server error, while 503 counts only as a server error.
        val unauthorized = Response.error<List<String>>(401, "{\"error\":\"token\"}".toResponseBody())
            .asDomainResult() as DomainResult.Error.Network
        assertEquals("{\"error\":\"token\"}", unauthorized.errorBody)
        assertTrue(unauthorized.isClientError() && unauthorized.isUnauthorizedError())
        assertFalse(unauthorized.isServerError())

        val serverDown = Response.error<List<String>>(503, "".toResponseBody()).asDomainResult() as DomainResult.Error.Network
        assertTrue(serverDown.isServerError() && !serverDown.isClientError())
        // an I/O failure has no status code
        assertFalse(DomainResult.Error.Network<Unit>(ioException = IOException()).isServerError())

        // A successful response becomes Empty when its body is an empty list or an empty
        // Emptyable; otherwise Success carries the body unchanged.
        assertTrue(Response.success(emptyList<String>()).asDomainResult() is DomainResult.Empty)
        assertTrue(Response.success(Basket(emptyList())).asDomainResult() is DomainResult.Empty)
        assertEquals(listOf("a"), (Response.success(listOf("a")).asDomainResult() as DomainResult.Success).data)
    }

    @Test
    fun aFailingCacheStepBecomesAOneResultError() {
        val failure = IllegalArgumentException("blank key")
        // The thrown exception is caught and returned as Error holding the same instance and the
        // message argument exactly as passed, trailing space included; such a result has no data.
        val result = executeOrLogError<String>(OneAndroidLogger(), "test", "save key= ") { throw failure }

        assertTrue(result is OneResult.Error)
        assertSame(failure, (result as OneResult.Error).throwable)
        assertEquals("save key= ", result.message)
        assertNull(result.dataOrNull())
        // Without a message argument, a block's own Success passes through with its data.
        assertEquals("ok", executeOrLogError(OneAndroidLogger(), "test") { OneResult.Success("ok") }.dataOrNull())
    }
}
