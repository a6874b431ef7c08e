/*
 * Requires ConstraintLayout subclasses to accept an integer corner radius and an array of colour
 * values.
 */
package de.galsator.endiosone.foundation.views.contracts

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * Base of the One view that extends ConstraintLayout.
 */
abstract class OneViewComponentTileView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : ConstraintLayout(context, attrs, defStyleAttr) {

    abstract fun setCornerRadius(cornerRadius: Int)

    /**
     * This contract does not fix the array's length.
     */
    abstract fun setColors(colors: IntArray)
}
