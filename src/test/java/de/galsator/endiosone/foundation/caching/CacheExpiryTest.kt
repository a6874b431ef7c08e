/*
 * Exercises CacheDataSource expiry under Robolectric, with the foundation's Koin modules started
 * before each test and stopped after it. The first test uses the firstInCache helper on the
 * "foundation" cache. It counts loader calls to tell cached answers from fresh ones and checks
 * that errors are passed back but never stored. The second saves raw records on the default cache
 * and checks which outlive their lifetime.
 */
package de.galsator.endiosone.foundation.caching

import de.galsator.endiosone.foundation.appconfig.configFromJson
import de.galsator.endiosone.foundation.caching.domain.CacheDataSource
import de.galsator.endiosone.foundation.caching.domain.SaveToCacheAction.SaveParams
import de.galsator.endiosone.foundation.common.result.OneResult
import de.galsator.endiosone.foundation.model.appconfig.config.MainContainerModel
import de.galsator.endiosone.foundation.network.result.DomainResult
import de.galsator.endiosone.foundation.startFoundation
import de.galsator.endiosone.foundation.utils.cache.cacheParams
import de.galsator.endiosone.foundation.utils.cache.firstInCache
import de.galsator.endiosone.foundation.utils.cache.fromCacheOrEmpty
import java.io.IOException
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CacheExpiryTest {

    @Before
    fun setUp() = startFoundation()

    @After
    fun tearDown() = stopKoin()

    @Test
    fun firstInCacheServesTheStoredConfigUntilItExpiresAndNeverStoresErrors() = runBlocking {
        val disk = GlobalContext.get().koin.get<CacheDataSource>(named("foundation"))
        // Each load returns a config whose id is the call count, so an id of 1 means cached and 2
        // means freshly loaded.
        var calls = 0
        val load: suspend () -> DomainResult<MainContainerModel> = {
            calls++
            DomainResult.Success(configFromJson("""{"id": $calls}"""))
        }
        // A lifetime of 1,500 ms; the 1,600 ms sleep below outlasts it by 100 ms, so the third
        // read must load again.
        val params = cacheParams("config", 1_500, MainContainerModel::class)
        fun DomainResult<MainContainerModel>.id() = (this as DomainResult.Success).data.id

        assertEquals(1, disk.firstInCache(params, load).id())
        assertEquals(1, disk.firstInCache(params, load).id())
        // Two reads and a single loader call: the second answer came from the cache.
        assertEquals(1, calls)
        Thread.sleep(1_600)
        assertEquals(2, disk.firstInCache(params, load).id())

        val failing = cacheParams("failing", 60_000, MainContainerModel::class)
        val error = disk.firstInCache<MainContainerModel>(failing) { DomainResult.Error.NoConnection(IOException("offline")) }
        assertTrue(error is DomainResult.Error.NoConnection)
        // The error was not written, so reading the same key afterwards finds nothing.
        assertTrue(disk.fromCacheOrEmpty<MainContainerModel>(failing) is DomainResult.Empty)
    }

    @Test
    fun memoryAndDiskDropExpiredRecordsButKeepLastingOnes() = runBlocking {
        val cache = GlobalContext.get().koin.get<CacheDataSource>()
        cache.save(SaveParams("news", "Stadtfest", lifeTimeMillis = 1_500))
        // A lifetime of 0 counts as no expiry here, just as isExpirable = false keeps "fixed"
        // despite its 1 ms lifetime.
        cache.save(SaveParams("zero", "bleibt", lifeTimeMillis = 0))
        cache.save(SaveParams("fixed", "auch", lifeTimeMillis = 1, isExpirable = false))

        val fresh = cache.get<String>("news", String::class.java)
        assertEquals("Stadtfest", (fresh as OneResult.Success).data.data)
        Thread.sleep(1_600)

        assertTrue(cache.get<String>("news", String::class.java) is OneResult.Error)
        assertEquals("bleibt", (cache.get<String>("zero", String::class.java) as OneResult.Success).data.data)
        assertEquals("auch", (cache.get<String>("fixed", String::class.java) as OneResult.Success).data.data)
    }
}
