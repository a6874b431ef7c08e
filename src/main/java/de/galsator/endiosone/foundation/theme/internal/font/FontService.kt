/*
 * Supplies typefaces by first asking the context itself and falling back to the platform default
 * typeface. Each getter checks, on every read, whether the context implements FontRepository and
 * returns its font if so. Otherwise it builds a default typeface with a matching style.
 */
package de.galsator.endiosone.foundation.theme.internal.font

import android.content.Context
import android.graphics.Typeface

import de.galsator.endiosone.foundation.theme.domain.font.FontRepository

class FontService(private val context: Context) : FontRepository {
    /**
     * There is no black weight in the fallback, so without a context repository this is plain
     * bold.
     */
    override val fontBlack: Typeface
        get() =
            (context as? FontRepository)?.fontBlack ?: Typeface.create(Typeface.DEFAULT, Typeface.BOLD)

    override val fontBold: Typeface
        get() = (context as? FontRepository)?.fontBold ?: Typeface.create(Typeface.DEFAULT, Typeface.BOLD)

    override val fontItalic: Typeface
        get() =
            (context as? FontRepository)?.fontItalic ?: Typeface.create(Typeface.DEFAULT, Typeface.ITALIC)

    /**
     * The fallback has no light weight, so it matches fontItalic's fallback.
     */
    override val fontLightItalic: Typeface
        get() =
            (context as? FontRepository)?.fontLightItalic
                ?: Typeface.create(Typeface.DEFAULT, Typeface.ITALIC)

    override val fontRegular: Typeface
        get() =
            (context as? FontRepository)?.fontRegular ?: Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)
}
