/*
 * Declares the Retrofit calls for checking a lottery's status and for submitting a participation.
 * Both calls hit one connect path whose fixed query selects the process, and Retrofit appends the
 * annotated parameters to it. Each call returns a raw Response, so an HTTP error code reaches the
 * caller instead of throwing.
 */
package de.galsator.oneWidgetInstantLottery.data.network.api

import de.galsator.oneWidgetInstantLottery.data.network.model.CheckLotteryStatusResponse
import de.galsator.oneWidgetInstantLottery.data.network.model.ParticipateInLotteryRequest
import de.galsator.oneWidgetInstantLottery.data.network.model.ParticipateInLotteryResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface LotteryAPI {

	/**
	 * The status check identifies the device through a query parameter, while participation
	 * carries its device id inside the body.
	 */
	@GET("/v2/connect?to=instantWinService&process=status&version=1")
	suspend fun checkLotteryStatus(
		@Query("instantWinId") lotteryId: Long,
		@Query("deviceId") deviceId: String,
	): Response<CheckLotteryStatusResponse>

	@POST("/v2/connect?to=instantWinService&process=participation&version=1")
	suspend fun participateInLottery(
		@Query("instantWinId") lotteryId: Long,
		@Body body: ParticipateInLotteryRequest,
	): Response<ParticipateInLotteryResponse>
}
