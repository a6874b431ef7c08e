/*
 * Image view that clips its content to a rounded rectangle the size of the view. The corner radius
 * comes from the injected OneAttributes common corner dimension converted to pixels, or from
 * one_grid_unit in layout preview. onLayout rebuilds the clip path from the current bounds and
 * cornerRadius, and onDraw clips to that path before the parent draws.
 */
package de.galsator.endiosone.foundation.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet

import de.galsator.endiosone.foundation.theme.domain.attr.OneAttributes
import de.galsator.endiosone.foundation.theme.domain.attr.dimen.toPx
import de.galsator.endiosone.foundation.views.contracts.OneViewComponentRoundedImageView

import org.koin.core.KoinComponent
import org.koin.core.get

class RoundedImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : OneViewComponentRoundedImageView(context, attrs, defStyleAttr), KoinComponent {
    private var path = Path()
    private var rect = RectF()

    /**
     * Lazy, so Koin is only queried when the corner is first read, which happens in init outside
     * layout preview.
     */
    private val corner: Float by lazy { get<OneAttributes>().common.dimens.corner.toPx().toFloat() }

    init {
        // Clears the will-not-draw flag so onDraw, and with it the clipping, runs.
        setWillNotDraw(false)
        setCornerRadius(
            if (isInEditMode) resources.getDimension(R.dimen.one_grid_unit) else corner
        )
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Uses local coordinates: origin at 0,0 with the width and height taken from the layout
        // bounds.
        rect.set(0f, 0f, (right - left).toFloat(), (bottom - top).toFloat())
        path.reset()
        path.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW)
    }

    override fun onDraw(canvas: Canvas) {
        canvas.clipPath(path)
        super.onDraw(canvas)
    }
}
