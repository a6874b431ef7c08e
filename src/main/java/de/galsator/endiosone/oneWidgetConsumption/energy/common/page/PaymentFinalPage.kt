/*
 * Models the two result screens at the end of a payment flow as a sealed hierarchy, so a `when`
 * over a PaymentFinalPage is exhaustive with just Success and Failure branches. Each subclass
 * reads its own message and image keys from tile configuration at construction, and absent entries
 * become empty strings.
 */
package de.galsator.endiosone.oneWidgetConsumption.energy.common.page

import de.galsator.endiosone.foundation.model.tile.TileData

sealed class PaymentFinalPage {

    class Success(tileData: TileData) : PaymentFinalPage() {

        companion object Keys {
            private const val KEY_SUCCESS_IMAGE = "successImage"
            private const val KEY_SUCCESS_MESSAGE = "successMessage"
        }

        val message: String = tileData.configValue(KEY_SUCCESS_MESSAGE).orEmpty()
        val image: String = tileData.configValue(KEY_SUCCESS_IMAGE).orEmpty()
    }

    class Failure(tileData: TileData) : PaymentFinalPage() {

        companion object Keys {
            private const val KEY_FAILURE_IMAGE = "failureImage"
            private const val KEY_FAILURE_MESSAGE = "failureMessage"
        }

        val message: String = tileData.configValue(KEY_FAILURE_MESSAGE).orEmpty()
        val image: String = tileData.configValue(KEY_FAILURE_IMAGE).orEmpty()
    }
}
