package de.galsator.oneWidgetInstantLottery.data.repository

import de.galsator.endiosone.foundation.common.coroutines.CoroutineContextProvider
import de.galsator.endiosone.foundation.components.NetworkComponent
import de.galsator.endiosone.foundation.network.result.DomainResult
import de.galsator.endiosone.foundation.utils.executeSafe
import de.galsator.oneWidgetInstantLottery.data.network.api.LotteryAPI
import de.galsator.oneWidgetInstantLottery.data.network.mapping.toDomainModel
import de.galsator.oneWidgetInstantLottery.data.network.mapping.toRequestBody
import de.galsator.oneWidgetInstantLottery.data.network.model.CheckLotteryStatusResponse
import de.galsator.oneWidgetInstantLottery.data.network.model.ParticipateInLotteryResponse
import de.galsator.oneWidgetInstantLottery.domain.model.participate.ParticipateInLotteryModel
import de.galsator.oneWidgetInstantLottery.domain.model.participate.ParticipateInLotteryResult
import de.galsator.oneWidgetInstantLottery.domain.model.status.CheckLotteryStatusModel
import de.galsator.oneWidgetInstantLottery.domain.model.status.CheckLotteryStatusResult
import de.galsator.oneWidgetInstantLottery.domain.repository.LotteryRepository
import kotlinx.coroutines.withContext
import org.koin.core.KoinComponent
import org.koin.core.inject

class LotteryRepositoryImpl : LotteryRepository, KoinComponent {

    /**
     * The client is only built on first access, so NetworkComponent.ioService is read when one of
     * the methods first runs, not when the repository is constructed.
     */
    private val client by lazy {
        NetworkComponent.ioService.galsatorClient(LotteryAPI::class.java)
    }

    /**
     * Koin resolves this lazily on first use, so a CoroutineContextProvider definition must be
     * registered before either method runs.
     */
    private val coroutineContextProvider: CoroutineContextProvider by inject()

    /**
     * The model's lotteryId and deviceId go to the API as separate arguments.
     */
    override suspend fun checkLotteryStatus(model: CheckLotteryStatusModel): DomainResult<CheckLotteryStatusResult> {
        return withContext(coroutineContextProvider.io()) {
            // the API call runs inside executeSafe so its failures end up in the DomainResult
            executeSafe(CheckLotteryStatusResponse::toDomainModel) {
                client.checkLotteryStatus(
                    model.lotteryId,
                    model.deviceId
                )
            }
        }
    }

    /**
     * The lottery id comes in as its own parameter, while the model is converted with
     * toRequestBody to form the request body.
     */
    override suspend fun participateInLottery(
        lotteryId: Long,
        model: ParticipateInLotteryModel
    ): DomainResult<ParticipateInLotteryResult> {
        // The network call runs in the provider's IO context, not on the caller's dispatcher.
        return withContext(coroutineContextProvider.io()) {
            executeSafe(ParticipateInLotteryResponse::toDomainModel) {
                client.participateInLottery(
                    lotteryId,
                    model.toRequestBody()
                )
            }
        }
    }
}
