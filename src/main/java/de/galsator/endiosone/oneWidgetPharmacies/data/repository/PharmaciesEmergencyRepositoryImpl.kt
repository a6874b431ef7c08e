/*
 * Loads the emergency pharmacy content for a URL through firstInCache. It hands firstInCache a
 * cache key derived from that URL, plus a block that fetches the same content from the network.
 * The network block switches to the IO context from the provider, and executeSafe wraps the
 * Retrofit call before the result returns as a DomainResult.
 */
package de.galsator.endiosone.oneWidgetPharmacies.data.repository

import de.galsator.endiosone.foundation.caching.domain.CacheDataSource
import de.galsator.endiosone.foundation.common.coroutines.CoroutineContextProvider
import de.galsator.endiosone.foundation.network.result.DomainResult
import de.galsator.endiosone.foundation.utils.cache.firstInCache
import de.galsator.endiosone.foundation.utils.cache.cacheParamsDefault
import de.galsator.endiosone.foundation.utils.executeSafe
import de.galsator.endiosone.oneWidgetPharmacies.data.network.OneWidgetPharmaciesEmergencyAPI
import de.galsator.endiosone.oneWidgetPharmacies.domain.models.emergency.OneWidgetPharmaciesEmergencyContentModel
import de.galsator.endiosone.oneWidgetPharmacies.domain.repository.PharmaciesEmergencyRepository

import kotlinx.coroutines.withContext

class PharmaciesEmergencyRepositoryImpl(
    private val cacheDataSource: CacheDataSource,
    private val contextProvider: CoroutineContextProvider,
    private val emergencyApi: OneWidgetPharmaciesEmergencyAPI
) : PharmaciesEmergencyRepository {

    /**
     * get emergencies from cache or network
     * @return DomainResult<OneWidgetPharmaciesEmergencyContentModel>
     */
    override suspend fun getEmergenciesModel(url: String): DomainResult<OneWidgetPharmaciesEmergencyContentModel> =
        cacheDataSource.firstInCache(
            cacheParamsDefault(
                key = "emergencies_${url.hashCode()}",
                OneWidgetPharmaciesEmergencyContentModel::class
            )
        ) {
            // The cache key embeds url.hashCode(), so each URL string maps to its own key. The
            // request runs off the caller's context on the provider's IO dispatcher.
            withContext(contextProvider.io()) {
                executeSafe {
                    // The url is passed whole to the @Url parameter, so it is used as given rather
                    // than joined to a fixed path.
                    emergencyApi.getEmergencies(url)
                }
            }
        }
}
