/*
 * Gets the pharmacies content model through a cache lookup whose key is built from the query's
 * parameters, passing firstInCache a block that calls the pharmacy API on the provider's IO
 * context inside executeSafe. The cached type is also handed over, so the cache can read back the
 * stored entry.
 */
package de.galsator.endiosone.oneWidgetPharmacies.data.repository

import de.galsator.endiosone.foundation.caching.domain.CacheDataSource
import de.galsator.endiosone.foundation.common.coroutines.CoroutineContextProvider
import de.galsator.endiosone.foundation.network.result.DomainResult
import de.galsator.endiosone.foundation.utils.cache.cacheParamsDefault
import de.galsator.endiosone.foundation.utils.cache.firstInCache
import de.galsator.endiosone.foundation.utils.executeSafe
import de.galsator.endiosone.oneWidgetPharmacies.data.network.OneWidgetPharmaciesPharmacyAPI
import de.galsator.endiosone.oneWidgetPharmacies.domain.models.contenthub.OneWidgetPharmaciesContenthubModel
import de.galsator.endiosone.oneWidgetPharmacies.domain.models.contenthub.OneWidgetPharmaciesQueryBody
import de.galsator.endiosone.oneWidgetPharmacies.domain.repository.PharmaciesPharmacyRepository
import kotlinx.coroutines.withContext

class PharmaciesPharmacyRepositoryImpl(
    private val cacheDataSource: CacheDataSource,
    private val contextProvider: CoroutineContextProvider,
    private val pharmacyApi: OneWidgetPharmaciesPharmacyAPI,
) : PharmaciesPharmacyRepository {

	override suspend fun getPharmaciesModel(body: OneWidgetPharmaciesQueryBody)
    : DomainResult<OneWidgetPharmaciesContenthubModel> {
        // String templates print null as "null", so a body without query parameters gets the key
        // "pharmacies_null".
        val cacheParams = cacheParamsDefault("pharmacies_${ body.queryParams }",
	        OneWidgetPharmaciesContenthubModel::class)

        return cacheDataSource.firstInCache(cacheParams) {
	        withContext(contextProvider.io()) {
		        executeSafe {
                   // The request goes out with queryParams cleared, so those parameters only ever
                   // shape the cache key.
                   pharmacyApi.getPharmacies(body.copy(queryParams = null))
		        }
	        }
        }
    }

}
