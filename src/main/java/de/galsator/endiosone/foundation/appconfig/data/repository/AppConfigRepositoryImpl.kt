/*
 * Loads the app configuration as a domain model, first through the "foundation" cache and
 * otherwise from the network API. Dependencies are injected by Koin, and the API client is built
 * from the injected IO service. The network request runs on the provider's IO context, and its
 * MainContainer response is mapped to MainContainerModel through mapToModel. Both load methods use
 * the same cache parameters.
 */
package de.galsator.endiosone.foundation.appconfig.data.repository

import de.galsator.endiosone.foundation.appconfig.data.mapping.toDomain
import de.galsator.endiosone.foundation.appconfig.data.network.AppConfigAPI
import de.galsator.endiosone.foundation.appconfig.data.network.model.config.MainContainer
import de.galsator.endiosone.foundation.appconfig.domain.repository.AppConfigRepository
import de.galsator.endiosone.foundation.caching.domain.CacheDataSource
import de.galsator.endiosone.foundation.common.coroutines.CoroutineContextProvider
import de.galsator.endiosone.foundation.model.appconfig.config.MainContainerModel
import de.galsator.endiosone.foundation.network.result.DomainResult
import de.galsator.endiosone.foundation.network.service.OneIOService
import de.galsator.endiosone.foundation.utils.cache.cacheParamsDefault
import de.galsator.endiosone.foundation.utils.cache.firstInCache
import de.galsator.endiosone.foundation.utils.cache.fromCacheOrEmpty
import de.galsator.endiosone.foundation.utils.executeSafe
import kotlinx.coroutines.withContext
import org.koin.core.KoinComponent
import org.koin.core.inject
import org.koin.core.qualifier.named

class AppConfigRepositoryImpl : AppConfigRepository, KoinComponent {

    private val ioService: OneIOService by inject()

    /**
     * Built lazily, so the client is created on the first access to api, not when the repository
     * is constructed.
     */
    internal val api: AppConfigAPI by lazy {
        this.ioService.galsatorClient(AppConfigAPI::class.java)
    }

    internal val contextProvider: CoroutineContextProvider by inject()
    private val cacheDataSource: CacheDataSource by inject(named("foundation"))

    /**
     * configId is not part of the cache key; it is only passed to the network request inside the
     * block.
     */
    override suspend fun loadConfig(configId: String): DomainResult<MainContainerModel> =
        this.cacheDataSource.firstInCache(
            cacheParamsDefault(
                KEY_CONFIG,
                MainContainerModel::class
            )
        ) {
            withContext(this@AppConfigRepositoryImpl.contextProvider.io()) {
                // executeSafe receives the API call plus mapToModel and yields the DomainResult
                // returned from this block.
                executeSafe(::mapToModel) {
                    this@AppConfigRepositoryImpl.api.getConfiguration(configId)
                }
            }
        }

    /**
     * Reads only the cache under the key loadConfig uses and never calls the API.
     */
    override suspend fun loadConfigFromCache(): DomainResult<MainContainerModel> =
        this.cacheDataSource.fromCacheOrEmpty(
            cacheParamsDefault(
                KEY_CONFIG,
                MainContainerModel::class
            )
        )

    companion object {
        private const val KEY_CONFIG: String = "config"
    }

}

private fun mapToModel(model: MainContainer): MainContainerModel = model.toDomain()
