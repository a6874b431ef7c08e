/*
 * Declares two Retrofit suspend calls that post to the same connect path. Both return the raw
 * Response, so the caller sees the status as well as the body.
 */
package de.galsator.endiosone.oneWidgetOffersLarge.network

import de.galsator.endiosone.oneWidgetOffersLarge.models.OneWidgetOffersCheckBody
import de.galsator.endiosone.oneWidgetOffersLarge.models.OneWidgetOffersCheckResponse
import de.galsator.endiosone.oneWidgetOffersLarge.models.OneWidgetOffersRedemptionBody
import de.galsator.endiosone.oneWidgetOffersLarge.models.OneWidgetOffersRedemptionResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The offers service: the body's requestOperation tells a redemption from a check.
 */
interface OneWidgetOffersRedemptionAPI {

    @POST("/v1/connect?name=offers")
    suspend fun redeemOffer(@Body body: OneWidgetOffersRedemptionBody): Response<OneWidgetOffersRedemptionResponse>

    /**
     * This call uses the same path and query as the redemption; only the body type and the parsed
     * reply differ.
     */
    @POST("/v1/connect?name=offers")
    suspend fun checkOffer(@Body body: OneWidgetOffersCheckBody): Response<OneWidgetOffersCheckResponse>
}
