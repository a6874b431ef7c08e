/*
 * Image view that clips its content to a rounded rectangle, then draws a shadowed white circle
 * with a document-type label centered on top. The label comes from an XML attribute at
 * construction, and setDocumentType can replace it later. Each time the label changes, its text
 * bounds are measured again, and onDraw uses those bounds to size the circle and center the text.
 * onLayout rebuilds the clip path from the current size, so drawing depends on a layout pass
 * having set the path.
 */
package de.galsator.endiosone.oneDetailActivity.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.text.TextPaint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import de.galsator.endiosone.details.R
import de.galsator.endiosone.foundation.theme.domain.attr.OneAttributes
import org.koin.core.KoinComponent
import org.koin.core.inject

class OneDocumentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr), KoinComponent {

    private val attributes: OneAttributes by inject()


    private val path = Path()
    private val backgroundRect = RectF()
    private val textBounds = Rect()
    private val circlePaint = Paint()
    private val textPaint = TextPaint()

    private var documentType: String

    private var cornerRadius: Int
    private var orientation: Int

    init {
        // "PDF" stays the label when the attribute is missing or empty.
        documentType = "PDF"
        orientation = 0
        val typedArray =
            context.theme.obtainStyledAttributes(attrs, R.styleable.OneDocumentView, 0, 0)
        try {
            val documentTypeString: String? =
                typedArray.getString(R.styleable.OneDocumentView_documentType)
            if (!documentTypeString.isNullOrEmpty()) {
                documentType = documentTypeString
            }
            orientation =
                typedArray.getInteger(R.styleable.OneDocumentView_orientation, 0)
        } finally {
            // The recycle call is in the finally block so the TypedArray is released even if
            // reading an attribute throws.
            typedArray.recycle()
        }

        circlePaint.isAntiAlias = true
        circlePaint.color = ContextCompat.getColor(context, R.color.white)
        circlePaint.setShadowLayer(
            resources.getDimension(R.dimen.one_grid_unit),
            resources.getDimension(R.dimen.half_grid_unit),
            resources.getDimension(R.dimen.half_grid_unit),
            ContextCompat.getColor(context, R.color.black)
        )

        textPaint.textSize = resources.getDimension(R.dimen.three_grid_unit)
        // In the layout editor, the injected attributes are never touched. The color comes from a
        // resource, and the radius is one grid unit.
        if (!isInEditMode) {
            textPaint.color = attributes.common.colors.secondary
            textPaint.typeface = attributes.common.typefaceCache.fontBlack
            cornerRadius = attributes.common.dimens.corner!!.radius
        } else {
            textPaint.color = ContextCompat.getColor(context, R.color.colorSecondary)
            cornerRadius = resources.getDimensionPixelSize(R.dimen.one_grid_unit)
        }

        // The bounds are measured once for the XML label. onDraw relies on them, so any label
        // change must measure again.
        textPaint.getTextBounds(documentType, 0, documentType.length, textBounds)
    }


    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // The rect spans the view's own size, so the rounded clip path matches the laid-out
        // bounds.
        backgroundRect.set(0.0f, 0.0f, width.toFloat(), height.toFloat())
        path.reset()
        path.addRoundRect(
            backgroundRect,
            cornerRadius.toFloat(),
            cornerRadius.toFloat(),
            Path.Direction.CW
        )
    }

    override fun onDraw(canvas: Canvas) {
        // The clip is applied before super.onDraw, so the image, the circle and the text are all
        // cut to the rounded corners.
        canvas.clipPath(path)

        super.onDraw(canvas)

        val centerX = width * 0.5f
        val centerY = height * 0.5f
        // The radius is 0.9 of the text width. For example, a label 40px wide gives a 36px radius,
        // a circle 72px across.
        canvas.drawCircle(centerX, centerY, textBounds.width() * 0.9f, circlePaint)
        // Half the width is taken off x, and half the height is added to the baseline y, centering
        // the glyphs. These are integer halves, so odd sizes lose half a pixel.
        canvas.drawText(
            documentType,
            centerX - (textBounds.width() / 2),
            centerY + (textBounds.height() / 2),
            textPaint
        )
    }

    fun setDocumentType(documentType: String) {
        // Unlike the XML value, this label is uppercased. Measuring again keeps onDraw centered on
        // the new text.
        this.documentType = documentType.toUpperCase()
        textPaint.getTextBounds(this.documentType, 0, this.documentType.length, textBounds)
    }
}
