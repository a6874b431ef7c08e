package de.galsator.oneWidgetAnyline.ui.config.page.tutorial

import de.galsator.endiosone.foundation.model.tile.TileData

/**
 * User interface configuration for the meter reading tutorial step.
 */
class Tutorial(tileData: TileData) {
    /**
     * Each property is fixed at construction from its key, and a missing key gives an empty
     * string.
     */
    val tutorialTitle: String =
        tileData.configValue(TUTORIAL_TITLE).orEmpty()

    val tutorialText: String =
        tileData.configValue(TUTORIAL_TEXT).orEmpty()

    val tipText: String =
        tileData.configValue(TIP_TEXT).orEmpty()

    /**
     * tipImage is a plain non-null string, unlike Welcome.welcomeImage, so an absent image appears
     * as an empty string rather than null.
     */
    val tipImage: String =
        tileData.configValue(TIP_IMAGE).orEmpty()

    companion object Keys {
        private const val TUTORIAL_TITLE = "tutorialTitle"
        private const val TUTORIAL_TEXT  = "tutorialText"
        private const val TIP_TEXT       = "tipText"
        private const val TIP_IMAGE      = "tipImage"
    }
}
