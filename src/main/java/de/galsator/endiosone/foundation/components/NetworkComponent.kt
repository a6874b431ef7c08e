/*
 * Hands out the shared networking pieces (the OkHttp client, the IO service, Gson, the cache data
 * source and the network-state LiveData) to code that cannot inject them. Each getter asks the
 * Koin root scope on every read.
 */
package de.galsator.endiosone.foundation.components

import androidx.annotation.Keep
import com.google.gson.Gson
import de.galsator.endiosone.foundation.caching.domain.CacheDataSource
import de.galsator.endiosone.foundation.network.service.OneIOService
import de.galsator.endiosone.foundation.network.state.NetworkStateLiveData
import okhttp3.OkHttpClient
import org.koin.core.context.GlobalContext

@Keep
object NetworkComponent {

    private val koin = GlobalContext.get().koin

    val httpClient: OkHttpClient
        get() = koin.rootScope.get()

    /**
     * Java callers see getIOService instead of the default getIoService.
     */
    @get:JvmName("getIOService")
    val ioService: OneIOService
        get() = koin.rootScope.get()

    val gson: Gson
        get() = koin.rootScope.get()

    val cacheDataSource: CacheDataSource
        get() = koin.rootScope.get()

    val networkState: NetworkStateLiveData
        get() = koin.rootScope.get()
}
