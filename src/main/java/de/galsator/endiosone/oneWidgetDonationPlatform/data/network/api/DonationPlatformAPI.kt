/*
 * Retrofit endpoints of the donation service that fetch a code or check whether one is available.
 */
package de.galsator.endiosone.oneWidgetDonationPlatform.data.network.api

import de.galsator.endiosone.oneWidgetDonationPlatform.data.network.model.DonationCodeResponse

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface DonationPlatformAPI {

    /**
     * Both calls pass the widget id as a query parameter and return the raw Response, so callers
     * must check its status and body themselves.
     */
    @GET("v2/connect?to=donationService&process=getCode&version=1")
    suspend fun getCode(
        @Query("widget_id") widgetId: Long
    ): Response<DonationCodeResponse>

    @GET("v2/connect?to=donationService&process=checkCode&version=1")
    suspend fun checkCodeAvailability(
        @Query("widget_id") widgetId: Long
    ): Response<DonationCodeResponse>
}
