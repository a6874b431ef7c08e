/*
 * A text view that measures as usual and then sets its height to its measured width, so a 120×40
 * result becomes 120×120.
 */
package de.galsator.endiosone.foundation.views

import android.content.Context
import android.util.AttributeSet

class OneSquareTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : OneTextView(context, attrs, defStyleAttr){

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(measuredWidth, measuredWidth)
    }
}
