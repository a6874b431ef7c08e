/*
 * Retrofit contract for the local weather call. It returns the raw HTTP response instead of only
 * the parsed body.
 */
package de.galsator.endiosone.oneWidgetWeather.network

import de.galsator.endiosone.oneWidgetWeather.models.WeatherResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface OneWeatherAPI {
    @GET("v2/connect?to=weatherConnector&process=getLocalWeather&version=1")
    suspend fun getWeatherRssFeed(
        @Query("gps") gps: String,
        @Query("days") days: Int
    ): Response<WeatherResponse>

}
