/*
 * Base frame for list items that draws a two-color gradient background with rounded corners and a
 * stroke, wraps it in a ripple, and clips its own drawing to the same rounded outline. In the
 * layout editor the colors, radius and stroke come from preview resources; otherwise they come
 * from the OneAttributes in the Koin root scope. Each private setter updates the shared
 * GradientDrawable and rebuilds the ripple background. onLayout then rebuilds the clip path from
 * the current size, radius and stroke width, and onDraw applies it.
 */
package de.galsator.endiosone.foundation.views.list.item

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.util.AttributeSet
import android.widget.FrameLayout

import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat

import de.galsator.endiosone.foundation.theme.domain.attr.OneAttributes
import de.galsator.endiosone.foundation.theme.utils.toPx
import de.galsator.endiosone.foundation.views.info.R

import org.koin.core.context.GlobalContext

abstract class OneListItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Used by every ripple built below as both its content and its mask, so both follow the
     * drawable's current colors, stroke and corners.
     */
    private val drawable = GradientDrawable()

    private var startColor: Int = 0
    private var endColor: Int = 0

    /**
     * A single empty state set matches every state, so the ripple always uses the
     * white_transparent color.
     */
    private var rippleColorStateList: ColorStateList = ColorStateList(arrayOf(intArrayOf()), intArrayOf(ContextCompat.getColor(context, R.color.white_transparent)))
    private var cornerRadius = 0f
    private var strokeWidth = 0f

    private lateinit var path: Path
    private lateinit var rect: RectF

    init {
        path = Path()
        rect = RectF()
        if (isInEditMode) {
            startColor = ContextCompat.getColor(context, R.color.colorPrimary)
            endColor = ContextCompat.getColor(context, R.color.colorSecondary)
            setCornerRadius(resources.getDimensionPixelSize(R.dimen.half_grid_unit))
            setStroke(resources.getDimensionPixelSize(R.dimen.quarter_grid_unit), ContextCompat.getColor(context, R.color.white))
        } else {
            val properties = GlobalContext.get().koin.rootScope.get<OneAttributes>()
            with(properties) {
                // If the tile has no gradient or an empty one, start and end fall back to the
                // primary and secondary colors. A one-color gradient gives the same value for both
                // ends, which is a flat fill.
                val background = tile.colorsBackground
                startColor =
                    background?.gradient?.firstOrNull() ?: common.colors.primary
                endColor =
                    background?.gradient?.lastOrNull() ?: common.colors.secondary
                // Missing corner or stroke data gives 0 for the radius, the width and the stroke
                // color.
                setCornerRadius(common.dimens.corner?.radius ?: 0)
                setStroke(
                    common.dimens.stroke?.width ?: 0,
                    common.dimens.stroke?.color ?: 0
                )
            }
        }
        // Runs last because setCornerRadius and setStroke have already built ripples before any
        // colors were set on the drawable. This call writes the two colors and builds the ripple
        // again.
        setColors()
    }

    private fun setColors() {
        drawable.colors = intArrayOf(
            startColor,
            endColor
        )
        setRippleDrawable()
    }

    private fun setStroke(
        width: Int,
        @ColorInt color: Int
    ) {
        // The width is converted with toPx and kept as a float so that onLayout can inset the clip
        // path by half of it.
        strokeWidth = width.toPx().toFloat()
        drawable.setStroke(strokeWidth.toInt(), color)
        setRippleDrawable()
    }

    private fun setCornerRadius(radius: Int) {
        cornerRadius = radius.toPx().toFloat()
        drawable.cornerRadius = cornerRadius
        setRippleDrawable()
    }

    private fun setRippleDrawable() {
        background = RippleDrawable(rippleColorStateList, drawable, drawable)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        val strokeWidthHalf = strokeWidth * 0.5f
        // Insets by half the stroke so the outline follows the middle of the stroke. For example,
        // a 200 by 100 view with a 4 px stroke gives a rect of 2, 2, 198, 98. Sizes use right -
        // left and bottom - top because drawing is in local coordinates.
        rect.set(strokeWidthHalf, strokeWidthHalf, right - left - strokeWidthHalf, bottom - top - strokeWidthHalf)
        path.reset()
        path.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW)
    }

    public override fun onDraw(canvas: Canvas) {
        // Uses the path from the most recent onLayout, so before the first layout the path is
        // empty.
        canvas.clipPath(path)
        super.onDraw(canvas)
    }
}
