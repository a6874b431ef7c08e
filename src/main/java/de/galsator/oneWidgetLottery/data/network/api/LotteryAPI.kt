/*
 * Declares the Retrofit endpoints of the lottery service. Both calls use the same connect path,
 * pick the process through fixed query parameters and add lotteryId on each call.
 */
package de.galsator.oneWidgetLottery.data.network.api

import de.galsator.oneWidgetLottery.data.network.model.CheckLotteryStatusResponse
import de.galsator.oneWidgetLottery.data.network.model.ParticipateInLotteryRequest
import de.galsator.oneWidgetLottery.data.network.model.ParticipateInLotteryResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface LotteryAPI {

    /**
     * Because it returns Response, an HTTP error code is not thrown and callers must check the
     * status themselves.
     */
    @GET("/v2/connect?to=lotteryService&process=checkLotteryStatus&version=1")
    suspend fun checkLotteryStatus(
        @Query("lotteryId") lotteryId: Long,
        @Query("deviceId") deviceId: String,
    ): Response<CheckLotteryStatusResponse>

    /**
     * The participant data travels as the request body, while lotteryId stays a query parameter.
     */
    @POST("/v2/connect?to=lotteryService&process=createLotteryParticipant&version=1")
    suspend fun participateInLottery(
        @Query("lotteryId") lotteryId: Long,
        @Body body: ParticipateInLotteryRequest
    ): Response<ParticipateInLotteryResponse>

}
