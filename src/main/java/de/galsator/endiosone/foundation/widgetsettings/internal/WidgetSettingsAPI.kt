/*
 * Declares the Retrofit endpoints that read and write one widget's user settings, both at
 * v1/widgetSettings/user with the widget id as a query parameter; the read returns the raw
 * response body as a string.
 */
package de.galsator.endiosone.foundation.widgetsettings.internal

import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface WidgetSettingsAPI {

    @GET("$API_VERSION/widgetSettings/user")
    suspend fun getWidgetSettings(
        @Query("widgetId") widgetId: Long
    ): Response<String>

    @POST("$API_VERSION/widgetSettings/user")
    suspend fun updateWidgetSettings(
        @Query("widgetId") widgetId: Long,
        @Body jsonBody: RequestBody
    ): Response<Unit>

    companion object {
        const val API_VERSION = "v1"
    }

}
