/*
 * Reads the part payment settings from tile configuration at construction: two texts, the allowed
 * range around the current payment expressed as multiplication factors, and two feature flags.
 */
package de.galsator.endiosone.oneWidgetConsumption.energy.common.page

import de.galsator.endiosone.foundation.model.tile.TileData

class PaymentPage(tileData: TileData) {

    companion object Keys {
        private const val KEY_POSITIVE_TEXT_PART_PAYMENT = "positiveTextPartPayment"
        private const val KEY_NEGATIVE_TEXT_PART_PAYMENT = "negativeTextPartPayment"
        private const val KEY_PART_PAYMENT_MIN = "partPaymentMin"
        private const val KEY_PART_PAYMENT_MAX = "partPaymentMax"
        private const val KEY_ADJUSTING_PART_PAYMENT = "adjustingPartPayment"
        private const val KEY_HAS_DATE_ADJUSTMENT = "partPaymentPeriod"
    }

    val positiveTextPartPayment: String = tileData.configValue(KEY_POSITIVE_TEXT_PART_PAYMENT).orEmpty()
    val negativeTextPartPayment: String = tileData.configValue(KEY_NEGATIVE_TEXT_PART_PAYMENT).orEmpty()
    // Configured percentages are turned into factors relative to the current payment
    val paymentMinPercentage = 1 - (tileData.configValue(KEY_PART_PAYMENT_MIN)?.toDoubleOrNull() ?: 0.0) * 0.01
    /**
     * With partPaymentMax "20" this is 1 + 20 * 0.01 = 1.2, and partPaymentMin "10" gives 1 - 0.1
     * = 0.9 above; a missing or non-numeric entry yields 0.0 and so a factor of 1.0.
     */
    val paymentMaxPercentage = 1 + (tileData.configValue(KEY_PART_PAYMENT_MAX)?.toDoubleOrNull() ?: 0.0) * 0.01
    /**
     * String.toBoolean is true only for "true", ignoring case; an absent, empty or other value
     * turns the feature off.
     */
    val isAdjustPaymentAvailable: Boolean = tileData.configValue(KEY_ADJUSTING_PART_PAYMENT).orEmpty().toBoolean()
    /**
     * Parsed like the flag above, but read from the partPaymentPeriod key.
     */
    val hasAdjustableDate: Boolean = tileData.configValue(KEY_HAS_DATE_ADJUSTMENT).orEmpty().toBoolean()
}
