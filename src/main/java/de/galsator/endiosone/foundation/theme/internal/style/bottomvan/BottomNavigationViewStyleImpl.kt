/*
 * Colours a bottom navigation view's background from the solid background colour in its
 * attributes. Any exception thrown while applying is turned into an error result instead of
 * propagating.
 */
package de.galsator.endiosone.foundation.theme.internal.style.bottomvan

import com.google.android.material.bottomnavigation.BottomNavigationView

import de.galsator.endiosone.foundation.common.result.OneResult
import de.galsator.endiosone.foundation.theme.domain.attr.ViewAttributes
import de.galsator.endiosone.foundation.theme.domain.style.bottomnav.BottomNavigationViewStyle

class BottomNavigationViewStyleImpl(override val attributes: ViewAttributes) :
    BottomNavigationViewStyle {

    override fun applyTo(view: BottomNavigationView): OneResult<Boolean> {
        return try {
            // With no background colours set, nothing is changed and the call still reports
            // success.
            attributes.colorsBackground?.let { colors ->
                view.setBackgroundColor(colors.solid)
            }
            OneResult.Success(true)
        } catch (exception: Exception) {
            OneResult.Error(exception = exception, message = "SeekBarStyle is not applicable to $view: $attributes")
        }
    }
}
