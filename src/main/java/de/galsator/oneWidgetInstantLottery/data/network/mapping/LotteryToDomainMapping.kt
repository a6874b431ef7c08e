/*
 * Converts between the network classes and the domain models. The two response mappers turn server
 * replies into domain results, and toRequestBody builds the POST body for participateInLottery
 * from a participation model. Values pass through unchanged and only their names differ, except
 * that the device id comes from DeviceComponent rather than from the model.
 */
package de.galsator.oneWidgetInstantLottery.data.network.mapping

import de.galsator.endiosone.foundation.components.DeviceComponent
import de.galsator.oneWidgetInstantLottery.data.network.model.CheckLotteryStatusResponse
import de.galsator.oneWidgetInstantLottery.data.network.model.ParticipateInLotteryRequest
import de.galsator.oneWidgetInstantLottery.data.network.model.ParticipateInLotteryResponse
import de.galsator.oneWidgetInstantLottery.domain.model.participate.ParticipateInLotteryModel
import de.galsator.oneWidgetInstantLottery.domain.model.participate.ParticipateInLotteryResult
import de.galsator.oneWidgetInstantLottery.domain.model.status.CheckLotteryStatusResult

/**
 * The response's message is not carried over, and imageBase64 becomes qrCode in the result.
 */
fun ParticipateInLotteryResponse.toDomainModel() = ParticipateInLotteryResult(
	success = success,
	error = error,
	won = won,
	link = link,
	qrCode = imageBase64,
)

fun CheckLotteryStatusResponse.toDomainModel() = CheckLotteryStatusResult(
	success = success,
	error = error,
	message = message,
	lotteryStatus = lotteryStatus,
	win = win,
	pickUpWin = pickUpWin,
	imageBase64 = imageBase64,
)

/**
 * DeviceComponent.deviceId is read on each call, so the body holds the id the component has at
 * that moment and not a value stored in the model.
 */
fun ParticipateInLotteryModel.toRequestBody() = ParticipateInLotteryRequest(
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
	widgetId = widgetId,
)
