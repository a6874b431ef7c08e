/*
 * Declares the suspend contract for the two lottery calls, joining a lottery and querying its
 * status, each answering with a DomainResult around the matching result model.
 */
package de.galsator.oneWidgetLottery.domain.repository

import de.galsator.endiosone.foundation.network.result.DomainResult
import de.galsator.oneWidgetLottery.domain.model.participate.ParticipateInLotteryModel
import de.galsator.oneWidgetLottery.domain.model.participate.ParticipateInLotteryResult
import de.galsator.oneWidgetLottery.domain.model.status.CheckLotteryStatusModel
import de.galsator.oneWidgetLottery.domain.model.status.CheckLotteryStatusResult

/**
 * Domain repository contract for lottery operations.
 */
interface LotteryRepository {
    /**
     * The lottery id is passed apart from the participation payload, while the status check
     * carries its id inside the model.
     */
    suspend fun participateInLottery(lotteryId: Long, model: ParticipateInLotteryModel): DomainResult<ParticipateInLotteryResult>
    suspend fun checkLotteryStatus(model: CheckLotteryStatusModel): DomainResult<CheckLotteryStatusResult>
}
