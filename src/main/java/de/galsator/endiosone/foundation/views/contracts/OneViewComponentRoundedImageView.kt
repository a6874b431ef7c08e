/*
 * Stores a corner radius for image subclasses to read while drawing; setting it triggers a new
 * layout pass and a redraw.
 */
package de.galsator.endiosone.foundation.views.contracts

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * Base of the One view that extends AppCompatImageView.
 */
abstract class OneViewComponentRoundedImageView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * Stays at 0 until setCornerRadius is called.
     */
    private var radius = 0f

    /**
     * The radius the subclass clips its drawing to.
     */
    val cornerRadius: Float
        get() = radius

    fun setCornerRadius(cornerRadius: Float) {
        radius = cornerRadius
        requestLayout()
        invalidate()
    }
}
