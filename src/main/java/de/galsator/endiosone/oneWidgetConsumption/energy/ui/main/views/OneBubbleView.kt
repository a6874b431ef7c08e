/*
 * Draws a text view on top of a speech-bubble background: a rounded rectangle with a triangular
 * arrow at the bottom when arrowDirection is 1, otherwise at the top. The constructor reads the
 * arrow direction, reserves padding so text stays clear of the shadow and arrow, and sets up the
 * font and style. onLayout rebuilds backgroundPath from the current size. onDraw paints that path
 * twice, first with the shadow paint and then with the fill colour, and only then lets the text
 * view draw its text over it.
 */
package de.galsator.endiosone.oneWidgetConsumption.energy.ui.main.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import de.galsator.endiosone.foundation.components.ThemeComponent
import de.galsator.endiosone.oneWidgetConsumption.energy.R

class OneBubbleView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * 1 puts the arrow at the bottom; any other value, including the default 0, puts it at the
     * top.
     */
    private var arrowDirection: Int = 0

    private var arrowHeight = resources.getDimension(R.dimen.one_grid_unit)
    private var shadowSize = resources.getDimension(R.dimen.one_grid_unit)

    private val backgroundPath: Path = Path()
    private val backgroundRect = RectF()
    /**
     * Fill colour for the bubble; it keeps Paint's default colour until setBackgroundColor is
     * called.
     */
    private val backgroundPaint: Paint = Paint()
    private val shadowRect = RectF()
    private val shadowPaint: Paint = Paint().apply {
        setShadowLayer(shadowSize, 0.0f, 0.0f, Color.argb(64, 0,0,0))
    }

    init {
        // Draws the view in software so the shadow layer set on shadowPaint is applied when the
        // path is drawn.
        setLayerType(LAYER_TYPE_SOFTWARE, shadowPaint)

        val styledAttributes =
            context.theme.obtainStyledAttributes(attrs, R.styleable.OneBubbleView, 0, 0)
        try {
            arrowDirection = styledAttributes.getInt(R.styleable.OneBubbleView_arrowDirection, 0)
            // If one_grid_unit resolved to 8 px, basePadding would be 16, giving padding of 16,
            // 16, 16, 24 for a bottom arrow, so the arrow side gets an extra arrowHeight.
            val basePadding: Int = shadowSize.toInt() + arrowHeight.toInt()
            if (arrowDirection == 1) {
                setPadding(
                    basePadding,
                    basePadding,
                    basePadding,
                    basePadding + arrowHeight.toInt()
                )
            } else {
                setPadding(
                    basePadding,
                    basePadding + arrowHeight.toInt(),
                    basePadding,
                    basePadding
                )
            }
        } finally {
            styledAttributes.recycle()
        }
        // In the layout editor a primary-colour fill is used instead of the theme font and text
        // style.
        if (isInEditMode) {
            setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary))
        } else {
            typeface = ThemeComponent.attributes.common.typefaceCache.fontRegular
            ThemeComponent.styles.text.body.applyTo(this)
        }
        elevation = resources.getDimension(R.dimen.one_grid_unit)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        // Example with an 8 px unit in a 100 x 60 view and a bottom arrow: the tip is at (50, 52),
        // the base corners at (58, 44) and (42, 44), and the rectangle spans 8..92 by 8..44. A top
        // arrow instead has its tip at y 8, its base at y 16, and the rectangle spans 16..52.
        val arrowCenterX = width / 2F
        val arrowX1: Float
        val arrowY1: Float
        val arrowX2: Float
        val arrowY2: Float
        val arrowX3: Float
        val arrowY3: Float
        val rectLeft: Float
        var rectTop = shadowSize
        val rectRight: Float
        var rectBottom: Float
        if (arrowDirection == 1) {
//            Arrow bottom
            arrowX1 = arrowCenterX
            arrowY1 = (height - shadowSize)
            arrowX2 = arrowCenterX + arrowHeight
            arrowY2 = arrowY1 - arrowHeight
            arrowX3 = arrowCenterX - arrowHeight
            arrowY3 = arrowY1 - arrowHeight

            val bottom = height.toFloat() - arrowHeight - shadowSize
            rectRight = width - shadowSize
            rectBottom = bottom
            rectLeft = shadowSize

        } else {
//            Arrow top
            arrowX1 = arrowCenterX
            rectTop = arrowHeight + shadowSize
            arrowY1 = shadowSize
            arrowX2 = arrowCenterX + arrowHeight
            arrowY2 = arrowY1 + arrowHeight
            arrowX3 = arrowCenterX - arrowHeight
            arrowY3 = arrowY1 + arrowHeight

            val bottom = height.toFloat()
            rectRight = width - shadowSize
            rectBottom = bottom - shadowSize

            rectLeft = shadowSize
        }
        // Clearing the path first is needed because onLayout runs again on every layout pass, and
        // shapes would otherwise pile up.
        backgroundPath.reset()
        backgroundPath.moveTo(arrowX1, arrowY1)
        backgroundPath.lineTo(arrowX2, arrowY2)
        backgroundPath.lineTo(arrowX3, arrowY3)
        backgroundPath.close()

        backgroundRect.set(rectLeft, rectTop, rectRight, rectBottom)

        // The rectangle's edge meets the arrow's base line, so the two shapes read as one bubble.
        // The corner radius equals arrowHeight.
        backgroundPath.addRoundRect(
            backgroundRect, arrowHeight, arrowHeight, Path.Direction.CW
        )
    }

    /**
     * Only the paint used in onDraw changes; the view's own background is left alone.
     */
    override fun setBackgroundColor(color: Int) {
        backgroundPaint.color = color
    }

    override fun onDraw(canvas: Canvas?) {
        canvas?.drawPath(backgroundPath, shadowPaint)
        canvas?.drawPath(backgroundPath, backgroundPaint)
        super.onDraw(canvas)
    }
}
