/*
 * Builds an item background with corner radius, stroke and gradient fill, wraps it in a ripple
 * clipped to that shape and sets it on the view. Exceptions become OneResult.Error.
 */
package de.galsator.endiosone.foundation.theme.internal.style.view

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.view.View
import androidx.core.content.ContextCompat
import de.galsator.endiosone.foundation.common.result.OneResult
import de.galsator.endiosone.foundation.theme.R
import de.galsator.endiosone.foundation.theme.domain.attr.ViewAttributes
import de.galsator.endiosone.foundation.theme.domain.style.view.ItemBackgroundStyle
import de.galsator.endiosone.foundation.theme.utils.toPx

internal class ItemBackgroundStyleImpl(override val attributes: ViewAttributes) : ItemBackgroundStyle {

    override fun applyTo(view: View): OneResult<Boolean> {
        return try {
            // A new drawable is built for every call, so views never share one. Any null attribute
            // group is simply skipped.
            view.background = GradientDrawable().apply {
                applyCornerRadius()
                applyStroke()
                applyBackgroundGradient()
            }.toRippleDrawable(view.context)
            OneResult.Success(true)
        } catch (e: Exception) {
            OneResult.Error(e, "ItemBackgroundStyle is not applicable to $view: $attributes")
        }
    }

    private fun GradientDrawable.applyCornerRadius() {
        attributes.dimens?.let {
            cornerRadius = it.corner?.radius.toPx().toFloat()
        }
    }

    private fun GradientDrawable.applyStroke() {
        attributes.dimens?.stroke?.let {
            // Width and color go to setStroke as given, with no toPx conversion, unlike the corner
            // radius.
            setStroke(it.width, it.color)
        }
    }

    private fun GradientDrawable.applyBackgroundGradient() {
        attributes.colorsBackground?.let {
            // Setting colors yields a gradient in GradientDrawable's default top-to-bottom
            // orientation.
            colors = it.gradient.toIntArray()
        }
    }

    /**
     * This builds the same ripple as the top-level toRippleDrawable. Inside this class, this
     * member extension is the one resolved.
     */
    private fun GradientDrawable.toRippleDrawable(context: Context): RippleDrawable {
        return RippleDrawable(
            ColorStateList(
                arrayOf(IntArray(0)),
                intArrayOf(ContextCompat.getColor(context, R.color.white_transparent))
            ),
            this,
            this,
        )
    }
}
