package de.galsator.oneWidgetLottery.ui.viewstates.mapping

import de.galsator.oneWidgetLottery.domain.model.participate.ParticipateInLotteryModel
import de.galsator.oneWidgetLottery.ui.viewstates.LotteryViewState

/**
 * Maps the view state to the domain model containing the filled data.
 */
fun LotteryViewState.toDomainModel(widgetId: Long): ParticipateInLotteryModel =
    ParticipateInLotteryModel(
        widgetId,
        questionState.answer,
        personalDataState.firstName,
        personalDataState.lastName,
        personalDataState.email,
        personalDataState.phone,
        personalDataState.street,
        personalDataState.number,
        personalDataState.zipCode,
        personalDataState.city,
        personalDataState.customerID,
        personalDataState.birthday,
        personalDataState.conditionsOfParticipationAccepted,
        personalDataState.privacyPolicyAccepted,
        personalDataState.marketingApprovalAccepted
    )
