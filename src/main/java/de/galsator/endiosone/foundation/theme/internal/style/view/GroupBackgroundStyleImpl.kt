/*
 * Builds a rounded, semi-transparent solid background for a group view and installs it inside a
 * ripple masked to the same shape.
 */
package de.galsator.endiosone.foundation.theme.internal.style.view

import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import de.galsator.endiosone.foundation.common.result.OneResult
import de.galsator.endiosone.foundation.theme.domain.attr.ViewAttributes
import de.galsator.endiosone.foundation.theme.domain.style.view.ItemBackgroundStyle
import de.galsator.endiosone.foundation.theme.utils.toPx
import de.galsator.endiosone.foundation.theme.utils.toSemiTransparentColor
import android.view.View

internal class GroupBackgroundStyleImpl(override val attributes: ViewAttributes) :
    ItemBackgroundStyle {

    override fun applyTo(view: View): OneResult<Boolean> {
        return try {
            // A fresh GradientDrawable is made on each call, so views never share a background.
            // Radius and color are set before the drawable is wrapped by the top-level
            // toRippleDrawable helper.
            view.background = GradientDrawable().apply {
                applyCornerRadius()
                applyBackground()
            }.toRippleDrawable(view.context)
            OneResult.Success(true)
        } catch (e: Exception) {
            OneResult.Error(e, "GroupBackgroundStyleImpl is not applicable to $view: $attributes")
        }
    }

    private fun GradientDrawable.applyCornerRadius() {
        attributes.dimens?.let {
            cornerRadius = it.corner?.radius.toPx().toFloat()
        }
    }

    private fun GradientDrawable.applyBackground() {
        attributes.colorsBackground?.let {
            // Only the solid color is used, run through toSemiTransparentColor. If
            // colorsBackground is null, no fill color is set at all.
            setColor(ColorStateList.valueOf(it.solid.toSemiTransparentColor()))
        }
    }
}
