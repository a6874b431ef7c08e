/*
 * Serves the current LiveData theme, or defaultTheme while none is set, plus shortcuts into its
 * attributes, styles and common colors.
 */
package de.galsator.endiosone.foundation.theme

import android.util.Log
import androidx.lifecycle.LiveData
import de.galsator.endiosone.foundation.theme.domain.attr.OneAttributes
import de.galsator.endiosone.foundation.theme.domain.attr.color.Colors
import de.galsator.endiosone.foundation.theme.domain.style.OneStyles

interface ThemeContainer {
    val defaultTheme: OneTheme
    val theme: LiveData<OneTheme>

    fun theme(): OneTheme {
        // LiveData.value is null until a theme is set, and the shortcuts below all route through
        // here, so they never see null.
        return theme.value ?: run {
            Log.d(ThemeContainer::class.java.simpleName, "No theme happened, returning default empty theme")
            defaultTheme
        }
    }

    fun attributes(): OneAttributes = theme().attributes

    fun styles(): OneStyles = theme().styles

    fun commonColors(): Colors.Common = attributes().common.colors
}
