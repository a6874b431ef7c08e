/*
 * Declares a Retrofit endpoint that fetches one configuration by id, returning a Response so
 * callers can check the status before reading the MainContainer body.
 */
package de.galsator.endiosone.foundation.appconfig.data.network

import de.galsator.endiosone.foundation.appconfig.data.network.model.config.MainContainer

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path

const val API_VERSION_CONFIG:String = "v2"
const val ID:String = "id"

interface AppConfigAPI {

    /**
     * For id "abc" this resolves to "v2/configuration/abc" against the Retrofit base URL.
     */
    @GET("${API_VERSION_CONFIG}/configuration/{${ID}}")
    suspend fun getConfiguration(@Path(ID) id: String?): Response<MainContainer>

}
