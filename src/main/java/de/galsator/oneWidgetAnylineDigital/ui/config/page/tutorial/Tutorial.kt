/*
 * Turns a tile's configuration into the texts and image values of three tutorial steps. Building a
 * Tutorial builds First, Second and Third from the same TileData. Each of these reads its four
 * values once, at construction, by looking up its own keys with configValue. A missing value
 * becomes an empty string, so every property is a non-null String.
 */
package de.galsator.oneWidgetAnylineDigital.ui.config.page.tutorial

import de.galsator.endiosone.foundation.model.tile.TileData

/**
 * The tutorial containing the variables and defaults of the three tutorial elements.
 *
 * All three sub classes represent an element of the tutorial, being the title, text,
 * and the tip text and its image
 */
class Tutorial(tileData: TileData) {
    /**
     * Reads the unnumbered keys. Second and Third differ only in their key names, which carry a 2
     * or a 3.
     */
    class First(tileData: TileData) {

        companion object Keys {
            private const val FIRST_TUTORIAL_TITLE = "tutorialTitle"
            private const val FIRST_TUTORIAL_TEXT = "tutorialText"
            private const val FIRST_TIP_TEXT = "tipText"
            private const val FIRST_TIP_IMAGE = "tipImage"
        }

        /**
         * orEmpty maps a null lookup to "", so callers cannot tell a missing key from one that is
         * set to an empty value.
         */
        val title = tileData.configValue(FIRST_TUTORIAL_TITLE).orEmpty()
        val text = tileData.configValue(FIRST_TUTORIAL_TEXT).orEmpty()
        val tipText = tileData.configValue(FIRST_TIP_TEXT).orEmpty()
        val tipImage = tileData.configValue(FIRST_TIP_IMAGE).orEmpty()
    }

    class Second(tileData: TileData) {

        companion object Keys {
            private const val SECOND_TUTORIAL_TITLE = "tutorial2Title"
            private const val SECOND_TUTORIAL_TEXT = "tutorial2Text"
            private const val SECOND_TIP_TEXT = "tip2Text"
            private const val SECOND_TIP_IMAGE = "tip2Image"
        }

        val title = tileData.configValue(SECOND_TUTORIAL_TITLE).orEmpty()
        val text = tileData.configValue(SECOND_TUTORIAL_TEXT).orEmpty()
        val tipText = tileData.configValue(SECOND_TIP_TEXT).orEmpty()
        val tipImage = tileData.configValue(SECOND_TIP_IMAGE).orEmpty()
    }

    class Third(tileData: TileData) {

        companion object Keys {
            private const val THIRD_TUTORIAL_TITLE = "tutorial3Title"
            private const val THIRD_TUTORIAL_TEXT = "tutorial3Text"
            private const val THIRD_TIP_TEXT = "tip3Text"
            private const val THIRD_TIP_IMAGE = "tip3Image"
        }

        val title = tileData.configValue(THIRD_TUTORIAL_TITLE).orEmpty()
        val text = tileData.configValue(THIRD_TUTORIAL_TEXT).orEmpty()
        val tipText = tileData.configValue(THIRD_TIP_TEXT).orEmpty()
        val tipImage = tileData.configValue(THIRD_TIP_IMAGE).orEmpty()
    }

    /**
     * All three steps are read here, in this order, as soon as Tutorial is built, and the values
     * are kept as they were at that moment.
     */
    val first = Tutorial.First(tileData)
    val second = Tutorial.Second(tileData)
    val third = Tutorial.Third(tileData)
}
