/*
 * Maps network responses to domain results and the domain participation model to the outgoing
 * request. Responses are copied field by field, and the request also gets the device id, which is
 * read from DeviceComponent when the mapping runs.
 */
package de.galsator.oneWidgetLottery.data.network.mapping

import de.galsator.endiosone.foundation.components.DeviceComponent
import de.galsator.oneWidgetLottery.data.network.model.CheckLotteryStatusResponse
import de.galsator.oneWidgetLottery.data.network.model.ParticipateInLotteryRequest
import de.galsator.oneWidgetLottery.data.network.model.ParticipateInLotteryResponse
import de.galsator.oneWidgetLottery.domain.model.participate.ParticipateInLotteryModel
import de.galsator.oneWidgetLottery.domain.model.participate.ParticipateInLotteryResult
import de.galsator.oneWidgetLottery.domain.model.status.CheckLotteryStatusResult

/**
 * Only success and error are copied, and either may be null.
 */
fun ParticipateInLotteryResponse.toDomainModel() =
    ParticipateInLotteryResult(
        success = success,
        error = error
    )

/**
 * lotteryStatus is non-null in the response, while success, error and message pass through and may
 * be null.
 */
fun CheckLotteryStatusResponse.toDomainModel() =
    CheckLotteryStatusResult(
        success = success,
        error = error,
        message = message,
        lotteryStatus = lotteryStatus
    )


/**
 * Renames fields to the request's keys, for example firstName to firstname and streetNumber to
 * streetnumber. deviceId comes from DeviceComponent rather than from the model, so each request
 * carries the current device's id. widgetId is copied from the model.
 */
fun ParticipateInLotteryModel.toRequestBody() =
    ParticipateInLotteryRequest(
        answerToQuestion = answerToQuestion,
        firstname = firstName,
        lastname = lastName,
        email = email,
        phonenumber = phoneNumber,
        street = street,
        streetnumber = streetNumber,
        zipCode = zipCode,
        city = city,
        customerID = customerId,
        birthday = birthday,
        conditionsOfParticipationAccepted = conditionsOfParticipationAccepted,
        privacyPolicyAccepted = privacyPolicyAccepted,
        marketingApprovalAccepted = marketingApprovalAccepted,
        deviceId = DeviceComponent.deviceId,
        widgetId = widgetId
    )
