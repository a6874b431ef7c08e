/*
 * Implements weather retrieval by building a cache key from the coordinates and the day count,
 * then passing firstInCache a block that calls the Retrofit client on the IO context. Koin
 * supplies the dependencies, and the client is built lazily.
 */
package de.galsator.endiosone.oneWidgetWeather.network

import de.galsator.endiosone.foundation.caching.domain.CacheDataSource
import de.galsator.endiosone.foundation.common.coroutines.CoroutineContextProvider
import de.galsator.endiosone.foundation.logging.OneLogger
import de.galsator.endiosone.foundation.network.result.DomainResult
import de.galsator.endiosone.foundation.network.service.OneIOService
import de.galsator.endiosone.foundation.utils.cache.cacheParamsDefault
import de.galsator.endiosone.foundation.utils.cache.firstInCache
import de.galsator.endiosone.foundation.utils.executeSafe
import de.galsator.endiosone.oneWidgetWeather.models.OneWidgetWeatherContentModel
import de.galsator.endiosone.oneWidgetWeather.models.WeatherResponse
import kotlinx.coroutines.withContext
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * Fetches weather data from the weather connector, served from the cache when available.
 */
class WebWeatherRepository : WeatherRepository, KoinComponent{

    private val ioService: OneIOService by inject()
    private val tag = WebWeatherRepository::class.java.simpleName
    /**
     * The client is built on first access rather than at construction, so ioService is only used
     * once a request needs the client.
     */
    private val client: OneWeatherAPI by lazy { createWeatherClient() }
    private val cacheDataSource: CacheDataSource by inject()
    private val contextProvider: CoroutineContextProvider by inject()
    private val logger: OneLogger by inject()


    private fun createWeatherClient(): OneWeatherAPI {
        logger.d(tag, "Creating API ${OneWeatherAPI::class.java}")
        return ioService.galsatorClient(OneWeatherAPI::class.java)
    }

    override suspend fun getWeather(lat: Double, lon: Double, nrOfDays: Int):DomainResult<WeatherResponse> {
        // Kotlin's Double formatting applies here: 52.5 and 13.4 give "52.5,13.4". The same string
        // is the gps query and part of the cache key.
        val location = "$lat,$lon"
        return cacheDataSource.firstInCache(
            cacheParamsDefault(
                "weather_${location}_${nrOfDays}",
                WeatherResponse::class
            )
        ) {
            // The network call runs on the IO context, and executeSafe wraps the call.
            withContext(contextProvider.io()) {
                executeSafe { client.getWeatherRssFeed(location, nrOfDays)}
            }
        }
    }
}
