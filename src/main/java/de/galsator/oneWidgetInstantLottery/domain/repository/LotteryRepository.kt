/*
 * Declares the suspending contract for checking a lottery's status and for joining a lottery, with
 * each call wrapping its result in DomainResult.
 */
package de.galsator.oneWidgetInstantLottery.domain.repository

import de.galsator.endiosone.foundation.network.result.DomainResult
import de.galsator.oneWidgetInstantLottery.domain.model.participate.ParticipateInLotteryModel
import de.galsator.oneWidgetInstantLottery.domain.model.participate.ParticipateInLotteryResult
import de.galsator.oneWidgetInstantLottery.domain.model.status.CheckLotteryStatusModel
import de.galsator.oneWidgetInstantLottery.domain.model.status.CheckLotteryStatusResult

interface LotteryRepository {

    suspend fun checkLotteryStatus(
        model: CheckLotteryStatusModel
    ): DomainResult<CheckLotteryStatusResult>

    /**
     * The lottery id is passed on its own here, while a status check carries it inside its model.
     */
    suspend fun participateInLottery(
        lotteryId: Long,
        model: ParticipateInLotteryModel
    ): DomainResult<ParticipateInLotteryResult>
}
