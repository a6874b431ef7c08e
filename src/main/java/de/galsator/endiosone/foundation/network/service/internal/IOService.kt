package de.galsator.endiosone.foundation.network.service.internal

import android.content.Context
import de.galsator.endiosone.foundation.core.context.FoundationContext
import de.galsator.endiosone.foundation.network.service.OneIOService
import okhttp3.OkHttpClient
import org.koin.core.KoinComponent
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Every call builds a new Retrofit instance, but all of them share the one OkHttpClient from the
 * Koin root scope.
 */
internal class IOService(
    private val context: Context,
) : OneIOService, KoinComponent {
    /**
     * Active Koin root scope.
     */
    private val rootScope = getKoin().rootScope

    /**
     * [OkHttpClient] instance for the retrofit client to use by injection from scope.
     */
    private val okClient by lazy { rootScope.get<OkHttpClient>() }

    /**
     * The context must be a FoundationContext, or the cast throws ClassCastException before any
     * client is built.
     */
    override fun <T> contentHubClient(
        service: Class<T>,
        jsonConverter: GsonConverterFactory,
    ): T = customClient((context as FoundationContext).contentHubUrl, service, jsonConverter)

    override fun <T> galsatorClient(
        service: Class<T>,
        jsonConverter: GsonConverterFactory,
    ): T = customClient((context as FoundationContext).configUrl, service, jsonConverter)

    override fun <T> customClient(
        baseUrl: String,
        service: Class<T>,
        jsonConverter: GsonConverterFactory,
    ): T =
        Retrofit
            .Builder()
            .client(okClient)
            .addConverterFactory(jsonConverter)
            .baseUrl(baseUrl)
            .build()
            .create(service)

    /**
     * Creates a general IO service client from a given service and a json converter factory if needed.
     *
     * @param service the service for which a client will be generated.
     * @param jsonConverter the json convert factory for serialization.
     *
     * @return the built client.
     */
    @Deprecated(message = "Please use contentHubClient/galsatorClient/customClient accordingly.")
    override fun <T> createClient(
        baseUrl: String,
        service: Class<T>,
        jsonConverter: GsonConverterFactory,
    ): T =
        Retrofit
            .Builder()
            .client(okClient)
            .addConverterFactory(jsonConverter)
            .baseUrl(baseUrl)
            .build()
            .create(service)

    /**
     * Creates a coroutine service client from a given service and a json converter factory if needed.
     *
     * @param service the service for which a client will be generated.
     * @param jsonConverter the json convert factory for serialization.
     *
     * @return the built coroutine client.
     */
    @Deprecated(message = "Please use contentHubClient/galsatorClient/customClient accordingly.")
    override fun <T> createCoroutineClient(
        baseUrl: String,
        service: Class<T>,
        jsonConverter: GsonConverterFactory,
    ): T =
        Retrofit
            .Builder()
            .client(okClient)
            .addConverterFactory(jsonConverter)
            .baseUrl(baseUrl)
            .build()
            .create(service)

    /**
     * Creates a GalsaTor One coroutine service client from a given service and a json converter factory if needed, with the [FoundationContext] configUrl as the base url.
     *
     * @param service the service for which a client will be generated.
     * @param jsonConverter the json convert factory for serialization.
     *
     * @return the built coroutine client.
     */
    @Deprecated(message = "Please use contentHubClient/galsatorClient/customClient accordingly.")
    override fun <T> createGalsatorOneCoroutineClient(
        service: Class<T>,
        jsonConverter: GsonConverterFactory,
    ): T =
        Retrofit
            .Builder()
            .client(okClient)
            .addConverterFactory(jsonConverter)
            .baseUrl((context as FoundationContext).configUrl)
            .build()
            .create(service)
}
