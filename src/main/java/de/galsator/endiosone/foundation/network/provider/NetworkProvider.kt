/*
 * Builds the Koin module that wires the networking layer: token store, IO service, connectivity
 * state, Gson and one shared OkHttpClient. The client runs its interceptors in the order they were
 * added. The optional host rewrite therefore happens before the bearer check reads the URL, and
 * logging sees the final request with the added headers. The interceptHosts and debug flags are
 * captured when module() is called.
 */
package de.galsator.endiosone.foundation.network.provider

import android.content.Context
import android.net.ConnectivityManager
import com.google.gson.Gson
import de.galsator.endiosone.foundation.core.config.FoundationConfig
import de.galsator.endiosone.foundation.network.interceptor.BearerTokenInterceptor
import de.galsator.endiosone.foundation.network.interceptor.HostInterceptor
import de.galsator.endiosone.foundation.network.service.OneIOService
import de.galsator.endiosone.foundation.network.service.internal.IOService
import de.galsator.endiosone.foundation.network.state.NetworkStateLiveData
import de.galsator.endiosone.foundation.network.token.JWSTokenStore
import de.galsator.endiosone.foundation.utils.megabyte
import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.core.KoinComponent
import org.koin.core.module.Module
import org.koin.dsl.module
import java.util.concurrent.TimeUnit

object NetworkProvider : KoinComponent {
    fun module(interceptHosts: Boolean, debug: Boolean): Module = module {
        single { JWSTokenStore() }
        single<OneIOService> { IOService(get()) }
        factory { Gson() }
        single { NetworkStateLiveData(connectivityManager = get<Context>().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager) }
        // A factory gives a fresh Cache on each resolution, but only the single OkHttpClient below
        // resolves it, so one cache in the app's cache directory is in use.
        factory { Cache(get<Context>().cacheDir, 10.megabyte()) }
        single<OkHttpClient> {
            with(
                OkHttpClient().newBuilder()
                    .cache(get())
                    .readTimeout(60, TimeUnit.SECONDS)
            ) {
                if (interceptHosts) {
                    addInterceptor(HostInterceptor(debug))
                }
                addInterceptor(
                    BearerTokenInterceptor(get(), get())
                )
                addInterceptor(
                    HttpLoggingInterceptor().also {
                        // The config is read once when the client is built, so changing
                        // httpLogging later leaves the level as it was.
                        it.level =
                            if (get<FoundationConfig>().httpLogging)
                                HttpLoggingInterceptor.Level.BODY
                            else HttpLoggingInterceptor.Level.NONE
                        // Keep the bearer token out of the HTTP log
                        it.redactHeader("Authorization")
                    }
                )

                build()
            }
        }
    }
}
