/*
 * Gives a single-thumb Material Slider the same tint scheme as RangeSliderStyleImpl. The halo is
 * primary, the active track and thumb are secondary, and the inactive track is secondary passed
 * through withAlpha(64).
 */
package de.galsator.endiosone.foundation.theme.internal.style.slider

import android.content.res.ColorStateList

import com.google.android.material.slider.Slider

import de.galsator.endiosone.foundation.common.result.OneResult
import de.galsator.endiosone.foundation.theme.domain.attr.ViewAttributes
import de.galsator.endiosone.foundation.theme.domain.attr.color.Colors
import de.galsator.endiosone.foundation.theme.domain.attr.color.withAlpha
import de.galsator.endiosone.foundation.theme.domain.style.slider.SliderStyle

internal class SliderStyleImpl(
    private val colors: Colors.Common,
    override val attributes: ViewAttributes
) : SliderStyle {

    /**
     * Every tint is built with ColorStateList.valueOf and so does not change with state. Returns
     * Success(true) only after all four setters complete.
     */
    override fun applyTo(view: Slider) = try {
        view.haloTintList = ColorStateList.valueOf(colors.primary)
        view.trackInactiveTintList = ColorStateList.valueOf(colors.secondary.withAlpha(64))
        view.trackActiveTintList = ColorStateList.valueOf(colors.secondary)
        view.thumbTintList = ColorStateList.valueOf(colors.secondary)

        OneResult.Success(true)
    } catch (e: Exception) {
        OneResult.Error(e, "SliderStyle is not applicable to $view: $attributes")
    }

}
