/*
 * Models two end pages, Success and Failure, and each one reads its title, subtitle and image from
 * its own set of config keys.
 */
package de.galsator.endiosone.oneWidgetReport.common.model.page

import de.galsator.endiosone.foundation.model.tile.TileData

/**
 * The private constructor means only the nested Success and Failure subclasses can exist, so a
 * when over FinalPage needs just those two branches.
 */
sealed class FinalPage private constructor(tileData: TileData) {

    class Success(tileData: TileData) : FinalPage(tileData) {

        /**
         * Unlike the other pages, these values stay null when a key is missing instead of falling
         * back to an empty string.
         */
        val title: String? = tileData.configValue(Keys.KEY_SUCCESS_TITLE)
        val subTitle: String? = tileData.configValue(Keys.KEY_SUCCESS_TEXT)
        val image: String? = tileData.configValue(Keys.KEY_SUCCESS_IMAGE)

        private object Keys {
            const val KEY_SUCCESS_IMAGE = "successImage"
            const val KEY_SUCCESS_TEXT = "successText"
            const val KEY_SUCCESS_TITLE = "successTitle"
        }
    }

    class Failure(tileData: TileData) : FinalPage(tileData) {

        val title: String? = tileData.configValue(Keys.KEY_FAILURE_TITLE)
        val subTitle: String? = tileData.configValue(Keys.KEY_FAILURE_TEXT)
        val image: String? = tileData.configValue(Keys.KEY_FAILURE_IMAGE)

        private object Keys {
            const val KEY_FAILURE_IMAGE = "failureImage"
            const val KEY_FAILURE_TEXT = "failureText"
            const val KEY_FAILURE_TITLE = "failureTitle"
        }
    }
}
