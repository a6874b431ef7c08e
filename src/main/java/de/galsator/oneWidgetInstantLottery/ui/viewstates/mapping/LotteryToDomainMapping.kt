package de.galsator.oneWidgetInstantLottery.ui.viewstates.mapping

import de.galsator.oneWidgetInstantLottery.domain.model.participate.ParticipateInLotteryModel
import de.galsator.oneWidgetInstantLottery.ui.viewstates.LotteryViewState

/**
 * widgetId is the only value not taken from personalDataState, so the caller decides which widget
 * the participation belongs to.
 */
fun LotteryViewState.toDomainModel(widgetId: Long) =
    personalDataState.run {
        // A null zipCode stays null; if it holds text, non-numeric input throws on toInt() and
        // leading zeros are lost.
        ParticipateInLotteryModel(
            widgetId = widgetId,
            firstName = firstName,
            lastName = lastName,
            email = email,
            phoneNumber = phone,
            street = street,
            streetNumber = number,
            zipCode = zipCode?.toInt(),
            city = city,
            customerId = customerID,
            birthday = birthday,
            conditionsOfParticipationAccepted = conditionsOfParticipationAccepted,
            privacyPolicyAccepted = privacyPolicyAccepted,
            marketingApprovalAccepted = marketingApprovalAccepted
        )
    }
