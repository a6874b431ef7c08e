/*
 * Supplies parking spots to the domain layer by passing one network fetch through the injected
 * cache data source. getParkingSpots builds cache parameters from a key and the List and
 * ParkingSpot types. It hands them to firstInCache together with a block that switches to the IO
 * context and wraps the Retrofit call in executeSafe, and the outcome comes back as a
 * DomainResult.
 */
package de.galsator.endiosone.oneWidgetParking.data.repository

import de.galsator.endiosone.foundation.caching.domain.CacheDataSource
import de.galsator.endiosone.foundation.common.coroutines.CoroutineContextProvider
import de.galsator.endiosone.foundation.components.NetworkComponent
import de.galsator.endiosone.foundation.network.result.DomainResult
import de.galsator.endiosone.foundation.utils.executeSafe
import de.galsator.endiosone.foundation.utils.cache.firstInCache
import de.galsator.endiosone.foundation.utils.cache.cacheParamsDefault
import de.galsator.endiosone.oneWidgetParking.data.network.ParkingAPI
import de.galsator.endiosone.oneWidgetParking.domain.ParkingRepository
import de.galsator.endiosone.oneWidgetParking.domain.model.response.ParkingSpot
import kotlinx.coroutines.withContext
import org.koin.core.KoinComponent
import org.koin.core.inject

class ParkingRepositoryImpl : ParkingRepository, KoinComponent {

    private val cacheDataSource: CacheDataSource by inject()
    private val contextProvider: CoroutineContextProvider by inject()

    /**
     * Built on first access from the shared network component, so the client is only created once
     * a fetch needs it.
     */
    private val parkingApi: ParkingAPI by lazy {
        NetworkComponent.ioService.galsatorClient(ParkingAPI::class.java)
    }

    override suspend fun getParkingSpots(): DomainResult<List<ParkingSpot>> {
        val params = cacheParamsDefault(
            "parkingSpots",
            List::class,
            ParkingSpot::class
        )
        return cacheDataSource.firstInCache(params) {
            // Moves the network call onto the provider's IO context instead of the caller's.
            withContext(contextProvider.io()) {
                executeSafe {
                    parkingApi.getParkingSpotsAsync("")
                }
            }
        }
    }
}
