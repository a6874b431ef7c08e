/*
 * Builds the domain participation model from the lottery view state by copying the personal-data
 * fields and adding the widget id that the caller passes in.
 */
package de.galsator.oneWidgetInstantLottery.ui.viewstates.mapping

import de.galsator.oneWidgetInstantLottery.domain.model.participate.ParticipateInLotteryModel
import de.galsator.oneWidgetInstantLottery.ui.viewstates.LotteryViewState

/**
 * Names on the right resolve against personalDataState through run; phone becomes phoneNumber,
 * number becomes streetNumber and customerID becomes customerId.
 */
fun LotteryViewState.toDomainModel(widgetId: Long) =
    personalDataState.run {
        // The zipCode is passed on as text, so a leading zero is kept.
        ParticipateInLotteryModel(
            widgetId = widgetId,
            firstName = firstName,
            lastName = lastName,
            email = email,
            phoneNumber = phone,
            street = street,
            streetNumber = number,
            zipCode = zipCode,
            city = city,
            customerId = customerID,
            birthday = birthday,
            conditionsOfParticipationAccepted = conditionsOfParticipationAccepted,
            privacyPolicyAccepted = privacyPolicyAccepted,
            marketingApprovalAccepted = marketingApprovalAccepted
        )
    }
