package de.galsator.oneWidgetLottery.data.repository

import de.galsator.endiosone.foundation.common.coroutines.CoroutineContextProvider
import de.galsator.endiosone.foundation.components.NetworkComponent
import de.galsator.endiosone.foundation.network.result.DomainResult
import de.galsator.endiosone.foundation.utils.executeSafe
import de.galsator.oneWidgetLottery.data.network.api.LotteryAPI
import de.galsator.oneWidgetLottery.data.network.mapping.toDomainModel
import de.galsator.oneWidgetLottery.data.network.mapping.toRequestBody
import de.galsator.oneWidgetLottery.data.network.model.CheckLotteryStatusResponse
import de.galsator.oneWidgetLottery.data.network.model.ParticipateInLotteryResponse
import de.galsator.oneWidgetLottery.domain.model.participate.ParticipateInLotteryModel
import de.galsator.oneWidgetLottery.domain.model.participate.ParticipateInLotteryResult
import de.galsator.oneWidgetLottery.domain.model.status.CheckLotteryStatusModel
import de.galsator.oneWidgetLottery.domain.model.status.CheckLotteryStatusResult
import de.galsator.oneWidgetLottery.domain.repository.LotteryRepository
import kotlinx.coroutines.withContext
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * Repository implementation for lottery operations.
 * Handles communication with the backend API and maps responses.
 */
class LotteryRepositoryImpl :
    LotteryRepository, KoinComponent {

    /**
     * Created on first access rather than at construction, so building the repository does not
     * touch NetworkComponent. Both methods then share this one client instance.
     */
    private val client: LotteryAPI by lazy {
        NetworkComponent.ioService.galsatorClient(LotteryAPI::class.java)
    }

    /**
     * Koin resolves this lazily on first read, so a CheckLotteryStatusResult call fails at that
     * point if no CheckLotteryStatusProvider binding was registered beforehand.
     */
    private val coroutineContextProvider: CoroutineContextProvider by inject()

    /**
     * Checks the lottery status for the device.
     * Uses the LotteryAPI.checkLotteryStatus() function for API communication.
     */
    override suspend fun checkLotteryStatus(
        model: CheckLotteryStatusModel
    ): DomainResult<CheckLotteryStatusResult> =
        withContext(coroutineContextProvider.io()) {
            // The lottery id and device id come from the model. The value of executeSafe becomes
            // the value of withContext and so the method's result.
            executeSafe(
                mapperSuccess = CheckLotteryStatusResponse::toDomainModel,
                func = {
                    client.checkLotteryStatus(
                        lotteryId = model.lotteryId,
                        deviceId = model.deviceId
                    )
                }
            )
        }

    /**
     * Participates in a specific lottery.
     * Uses the LotteryAPI.participateInLottery() function for API communication.
     */
    override suspend fun participateInLottery(
        lotteryId: Long,
        model: ParticipateInLotteryModel
    ): DomainResult<ParticipateInLotteryResult> =
        withContext(coroutineContextProvider.io()) {
            // The lottery id is passed as its own argument. The model is converted with
            // toRequestBody to form the request payload.
            executeSafe(
                mapperSuccess = ParticipateInLotteryResponse::toDomainModel,
                func = {
                    client.participateInLottery(lotteryId, model.toRequestBody())
                }
            )
        }
}
