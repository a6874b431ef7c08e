/*
 * Retrofit endpoint that posts a raw JSON body to "v1/" under the client's base URL; with
 * Response<Unit> the body is not read.
 */
package de.galsator.endiosone.foundation.tracking.internal

import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

internal interface TrackingAPI {
    @POST("$TRACKING_VERSION/")
    suspend fun track(@Body jsonBody: RequestBody): Response<Unit>
}

const val TRACKING_VERSION = "v1"
