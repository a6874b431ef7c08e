package de.galsator.endiosone.foundation.network.service

import retrofit2.converter.gson.GsonConverterFactory

/**
 * Interface to build retrofit interceptor services for network communication.
 */
interface OneIOService {

    /**
     * Creates a IO service client from a given service and a json converter factory if needed.
     *
     * @param service the service for which a client will be generated.
     * @param jsonConverter the json convert factory for serialization.
     *
     * @return the built client.
     */
    @Deprecated(message = "Please use contentHubClient/galsatorClient/customClient accordingly.")
    fun <T> createClient(
        baseUrl: String,
        service: Class<T>,
        jsonConverter: GsonConverterFactory = GsonConverterFactory.create(),
    ): T

    @Deprecated(message = "Please use contentHubClient/galsatorClient/customClient accordingly.")
    fun <T> createCoroutineClient(
        baseUrl: String,
        service: Class<T>,
        jsonConverter: GsonConverterFactory = GsonConverterFactory.create(),
    ): T

    /**
     * Builds a client against any base url; contentHubClient and galsatorClient delegate here with a
     * fixed url. Retrofit rejects a base url whose path does not end in "/".
     */
    fun <T> customClient(
        baseUrl: String,
        service: Class<T>,
        jsonConverter: GsonConverterFactory = GsonConverterFactory.create(),
    ): T

    @Deprecated(message = "Please use contentHubClient/galsatorClient/customClient accordingly.")
    fun <T> createGalsatorOneCoroutineClient(
        service: Class<T>,
        jsonConverter: GsonConverterFactory = GsonConverterFactory.create(),
    ): T

    /**
     * The base url is the content hub url of the foundation context.
     */
    fun <T> contentHubClient(
        service: Class<T>,
        jsonConverter: GsonConverterFactory = GsonConverterFactory.create(),
    ): T

    /**
     * The base url is the config url of the foundation context.
     */
    fun <T> galsatorClient(
        service: Class<T>,
        jsonConverter: GsonConverterFactory = GsonConverterFactory.create(),
    ): T
}
