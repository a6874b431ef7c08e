/*
 * Tints a Material RangeSlider from the common colors. The halo uses primary, the active track and
 * the thumbs use secondary, and the inactive track uses secondary passed through withAlpha(64).
 * Each tint is a single-color ColorStateList, so none of them varies with state.
 */
package de.galsator.endiosone.foundation.theme.internal.style.slider

import android.content.res.ColorStateList

import com.google.android.material.slider.RangeSlider

import de.galsator.endiosone.foundation.common.result.OneResult
import de.galsator.endiosone.foundation.theme.domain.attr.ViewAttributes
import de.galsator.endiosone.foundation.theme.domain.attr.color.Colors
import de.galsator.endiosone.foundation.theme.domain.attr.color.withAlpha
import de.galsator.endiosone.foundation.theme.domain.style.slider.RangeSliderStyle

internal class RangeSliderStyleImpl(
    private val colors: Colors.Common,
    override val attributes: ViewAttributes
) : RangeSliderStyle {

    /**
     * An exception from any setter ends the sequence and is returned as OneResult.Error, with the
     * view and attributes in the message.
     */
    override fun applyTo(view: RangeSlider) = try {
        view.haloTintList = ColorStateList.valueOf(colors.primary)
        view.trackInactiveTintList = ColorStateList.valueOf(colors.secondary.withAlpha(64))
        view.trackActiveTintList = ColorStateList.valueOf(colors.secondary)
        view.thumbTintList = ColorStateList.valueOf(colors.secondary)

        OneResult.Success(true)
    } catch (e: Exception) {
        OneResult.Error(e, "RangeSliderStyle is not applicable to $view: $attributes")
    }

}
