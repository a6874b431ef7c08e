/*
 * Maps font-name keys to typefaces, with default getters built from the DEFAULT family that
 * implementations can override.
 */
package de.galsator.endiosone.foundation.theme.domain.font

import android.graphics.Typeface

interface FontRepository {

    /**
     * Unmatched names fall back to fontRegular; for example, "medium" returns it.
     */
    fun getFontByName(name: String): Typeface {
        return when (name) {
            FONT_NAME_ITALIC -> fontItalic
            FONT_NAME_BOLD -> fontBold
            FONT_NAME_BlACK -> fontBlack
            FONT_NAME_REGULAR -> fontRegular
            FONT_NAME_LIGHT_ITALIC -> fontLightItalic
            else -> fontRegular
        }
    }

    val fontBold: Typeface get() = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)

    /**
     * The defaults give black the bold style and light italic the italic style.
     */
    val fontBlack: Typeface get() = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)

    val fontRegular: Typeface get() = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)

    val fontItalic: Typeface get() = Typeface.create(Typeface.DEFAULT, Typeface.ITALIC)

    val fontLightItalic: Typeface get() = Typeface.create(Typeface.DEFAULT, Typeface.ITALIC)
}
