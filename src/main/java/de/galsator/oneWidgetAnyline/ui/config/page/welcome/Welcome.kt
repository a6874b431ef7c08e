package de.galsator.oneWidgetAnyline.ui.config.page.welcome

import de.galsator.endiosone.foundation.model.tile.TileData

/**
 * User interface configuration for the meter reading welcome step.
 */
class Welcome(tileData: TileData) {
    /**
     * takeIf also turns an empty configured value into null, so null here means either a missing
     * key or an empty entry, and callers can treat null as no image.
     */
    val welcomeImage: String? =
        tileData.configValue(INTRO_IMAGE)
            ?.takeIf { it.isNotEmpty() }

    /**
     * The title falls back to an empty string instead, so it is never null.
     */
    val welcomeTitle: String =
        tileData.configValue(TEXT_TITLE).orEmpty()

    /**
     * Same rule as welcomeImage: an absent or empty description becomes null.
     */
    val welcomeDescription: String? =
        tileData.configValue(TEXT_DESCRIPTION)
            ?.takeIf { it.isNotEmpty() }

    companion object Keys {
        private const val INTRO_IMAGE = "introImage"
        private const val TEXT_TITLE  = "textTitle"
        private const val TEXT_DESCRIPTION = "textDescription"
    }
}
