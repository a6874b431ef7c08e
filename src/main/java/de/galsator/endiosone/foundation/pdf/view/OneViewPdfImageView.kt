/*
 * Draws an image clipped to rounded corners over a solid background color. onLayout rebuilds a
 * rounded-rectangle path that covers the view's bounds. onDraw clips the canvas to that path,
 * fills it with the background paint, and then lets the image draw inside the same clip. The
 * corner radius is resolved once, lazily, from the injected theme attributes, or from a dimension
 * resource in the layout editor.
 */
package de.galsator.endiosone.foundation.pdf.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import de.galsator.endiosone.foundation.pdf.R
import de.galsator.endiosone.foundation.theme.domain.attr.OneAttributes
import de.galsator.endiosone.foundation.theme.domain.attr.dimen.toPx
import org.koin.core.KoinComponent
import org.koin.core.inject

class OneViewPdfImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr), KoinComponent {

    private val attributes by inject<OneAttributes>()
    private val cornerRadius by lazy {
        if (isInEditMode) {
            resources.getDimension(R.dimen.one_grid_unit)
        } else {
            attributes.common.dimens.corner.toPx().toFloat()
        }
    }
    private var path: Path = Path()
    private var rect: RectF = RectF()
    private val backgroundPaint = Paint().apply {
        color = ContextCompat.getColor(context, R.color.white)
    }

    init {
        setWillNotDraw(false)
    }

    /**
     * The color goes only to the paint that fills the clipped rounded area, and super is not
     * called, so no rectangular background drawable is set.
     */
    override fun setBackgroundColor(color: Int) {
        backgroundPaint.color = color
        invalidate()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // The rect uses local coordinates: a view laid out with left 20 and right 220 gets a rect
        // from 0 to 200 wide.
        rect.set(0f, 0f, (right - left).toFloat(), (bottom - top).toFloat())
        path.reset()
        path.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW)
    }

    public override fun onDraw(canvas: Canvas) {
        canvas.clipPath(path)
        canvas.drawRect(rect, backgroundPaint)
        super.onDraw(canvas)
    }
}
