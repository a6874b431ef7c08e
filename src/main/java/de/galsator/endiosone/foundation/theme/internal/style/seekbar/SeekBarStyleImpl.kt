/*
 * Colors a SeekBar from the theme: the progress drawable is tinted with the primary color and the
 * thumb with the secondary color. Both use SRC_ATOP filters, which keep the drawable's alpha shape
 * and replace its color. Failures come back as OneResult.Error.
 */
package de.galsator.endiosone.foundation.theme.internal.style.seekbar

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.widget.SeekBar

import de.galsator.endiosone.foundation.common.result.OneResult
import de.galsator.endiosone.foundation.theme.domain.attr.CommonAttributes
import de.galsator.endiosone.foundation.theme.domain.attr.ViewAttributes
import de.galsator.endiosone.foundation.theme.domain.style.seekbar.SeekBarStyle

internal class SeekBarStyleImpl(
    private val commonAttributes: CommonAttributes,
    override val attributes: ViewAttributes
) : SeekBarStyle {

    /**
     * The progress is tinted first; if that throws, the thumb is left untinted because the
     * sequence stops at the first exception.
     */
    override fun applyTo(view: SeekBar) = try {
        view.setProgressColor(commonAttributes.colors.primary)
        view.setButtonColor(commonAttributes.colors.secondary)

        OneResult.Success(true)
    } catch (e: Exception) {
        OneResult.Error(e, "SeekBarStyle is not applicable to $view: $attributes")
    }

    private fun SeekBar.setProgressColor(progressColor: Int) {
        val progressColorFilter = PorterDuffColorFilter(progressColor, PorterDuff.Mode.SRC_ATOP)

        // A SeekBar without a progress drawable is skipped silently rather than failing.
        progressDrawable?.let { it.colorFilter = progressColorFilter }
    }

    private fun SeekBar.setButtonColor(buttonColor: Int) {
        val buttonColorFilter = PorterDuffColorFilter(buttonColor, PorterDuff.Mode.SRC_ATOP)

        // A missing thumb is skipped in the same way.
        thumb?.let { it.colorFilter = buttonColorFilter }
    }
}
