/*
 * String keys naming how an offer can be redeemed, compared against an offer's redemptionType.
 */
package de.galsator.endiosone.oneWidgetOffersLarge.utils

const val REDEMPTION_TYPE_NOT_REDEEMABLE = "NOT_REDEEMABLE"
const val REDEMPTION_TYPE_CARD = "CARD"
const val REDEMPTION_TYPE_WEB = "WEB"
const val REDEMPTION_TYPE_QR_SCAN = "QR_SCAN"
const val REDEMPTION_TYPE_QR_CODE = "QR_CODE"
const val REDEMPTION_TYPE_ALPHANUMERIC = "ALPHANUMERIC"
