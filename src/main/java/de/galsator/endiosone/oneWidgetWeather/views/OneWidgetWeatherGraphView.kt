/*
 * Draws a square temperature graph: one quadratic curve across the view, filled in below, with a
 * rounded temperature label near its middle. setDegrees turns the previous, current and next
 * temperatures into height fractions and invalidates. onDraw then builds both paths from those
 * fractions and the side length that onMeasure stores in size.
 */
package de.galsator.endiosone.oneWidgetWeather.views

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Bundle
import android.os.Parcelable
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View

import de.galsator.endiosone.foundation.components.ThemeComponent
import de.galsator.endiosone.oneWidgetWeather.R

import kotlin.math.absoluteValue
import kotlin.math.roundToInt

@SuppressLint("CustomViewStyleable")
class OneWidgetWeatherGraphView(context: Context, attrs: AttributeSet) : View(context, attrs) {

    private var degrees = 0f
    private var graphFillColor = DEFAULT_FILL_COLOR
    private var graphLineColor = DEFAULT_LINE_COLOR
    private var maxTempOffset = 0f
    private val textPaint = TextPaint()
    private val paint = Paint()
    /**
     * Side length of the square in pixels and the unit for every coordinate; it stays 0 until
     * measured, which collapses all paths onto the origin.
     */
    private var size: Int = 0
    private val mouthWeatherLinePath = Path()
    private val mouthWeatherFillPath = Path()
    private var text = ""
    private var offsetTextY = 0f
    private var isDrawTempText = true
    private val typeFace: Typeface by lazy { ThemeComponent.attributes.common.typefaceCache.fontRegular }
    private lateinit var weatherMinMaxDegrees: Pair<Float, Float>
    private var prevDegrees = 0f
    private var nextDegrees = 0f
    private var currentDegrees = 0f
    /**
     * Each pair holds (temp / max, 1 − temp / max); drawing uses the second, the distance from the
     * top, since canvas y grows downward.
     */
    private lateinit var currentDegreesY: Pair<Float, Float>
    private lateinit var prevDegreesY: Pair<Float, Float>
    private lateinit var nextDegreesY: Pair<Float, Float>

    init {
        paint.isAntiAlias = true
        textPaint.isAntiAlias = true
        textPaint.color = DEFAULT_LINE_COLOR
        textPaint.textAlign = Paint.Align.CENTER
        if (!isInEditMode) textPaint.typeface = typeFace
        setupAttributes(attrs)
        // Seeded with max 20 and temperatures 4, 5 and 6, giving top fractions 0.8, 0.75 and 0.7,
        // so the view can draw before setDegrees is called.
        weatherMinMaxDegrees = Pair(0f, 20f)
        weatherMinMaxDegrees.let {
            currentDegrees = 5f
            currentDegreesY = calcDegreesPercentageY(currentDegrees, it.second)
            prevDegrees = 4f
            prevDegreesY = calcDegreesPercentageY(prevDegrees, weatherMinMaxDegrees.second)
            nextDegrees = 6f
            nextDegreesY = calcDegreesPercentageY(nextDegrees, weatherMinMaxDegrees.second)

        }
    }

    fun setDegrees(
        minTemp: Float, maxTemp: Float,
        currentTemp: Float, prevTemp: Float,
        nextTemp: Float, isDrawTempText: Boolean = true
    ) {
        // Adding maxTempOffset (default 10) leaves headroom: a maximum of 20 maps to 20/30 of the
        // height rather than the top edge. Only this second value enters the height scaling.
        weatherMinMaxDegrees = Pair(minTemp, maxTemp + maxTempOffset)
        currentDegrees = currentTemp
        prevDegrees = prevTemp
        nextDegrees = nextTemp
        this.isDrawTempText = isDrawTempText
        // The endpoints sit at the midpoints (prev + current) / 2 and (current + next) / 2, built
        // as smaller value plus half the gap; prev 4, current 8, next 6 over 30 give top fractions
        // 0.8, 0.733 and 0.767.
        val distDegrees = (prevDegrees - currentDegrees).absoluteValue / 2
        val distNextDegrees = (currentDegrees - nextDegrees).absoluteValue / 2
        val sumMinCurrentDegrees = kotlin.math.min(prevDegrees, currentDegrees)
        val sumMinNextDegrees = kotlin.math.min(currentDegrees, nextDegrees)

        sumMinCurrentDegrees.plus(distDegrees).let { high ->
            sumMinNextDegrees.plus(distNextDegrees).let { low ->
                currentDegreesY = calcDegreesPercentageY(currentDegrees, weatherMinMaxDegrees.second)
                prevDegreesY = calcDegreesPercentageY(high, weatherMinMaxDegrees.second)
                nextDegreesY = calcDegreesPercentageY(low, weatherMinMaxDegrees.second)
            }
        }
        invalidate()
    }

    @SuppressLint("Recycle")
    private fun setupAttributes(attrs: AttributeSet) {
        val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.OneWidgetWeatherGraphView, 0, 0)
        degrees = typedArray.getFloat(R.styleable.OneWidgetWeatherGraphView_degrees, 0f)
        graphFillColor = typedArray.getColor(R.styleable.OneWidgetWeatherGraphView_graphFillColor, DEFAULT_FILL_COLOR)
        graphLineColor = typedArray.getColor(R.styleable.OneWidgetWeatherGraphView_graphLineColor, DEFAULT_LINE_COLOR)
        maxTempOffset = typedArray.getFloat(R.styleable.OneWidgetWeatherGraphView_maxTempOffset, 10F)
        // The tempTextWidth dimension becomes the label's text size in pixels, defaulting to 14.
        textPaint.textSize = typedArray.getDimension(R.styleable.OneWidgetWeatherGraphView_tempTextWidth, 14F)
        typedArray.recycle()
    }

    companion object {
        private const val DEFAULT_LINE_COLOR = Color.WHITE
        private const val DEFAULT_FILL_COLOR = Color.YELLOW
        private const val SAVE_SUPER_STATE = "superState"
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawWeatherGraph(canvas)
    }

    private fun drawDegrees(canvas: Canvas) {
        if (isDrawTempText.not()) return
        // An empty Rect has width 0, so xPos is just the canvas centre, where the CENTER-aligned
        // paint centres the text.
        val textWidth = Rect().width() / 2
        // degrees was just set to currentDegrees, so this shows the current temperature rounded to
        // an integer.
        val text = context.resources.getString(R.string.one_widget_weather_temperature_ui_display, degrees.roundToInt())
        val xPos = canvas.width / 2 - textWidth
        this.text = text
        canvas.drawText(text, xPos.toFloat(), offsetTextY, textPaint)
    }

    private fun calcDegreesPercentageY(currentDegrees: Float, maxDegrees: Float): Pair<Float, Float> {
        // Reduces to currentDegrees / maxDegrees: 0 gives (0, 1), the bottom edge; negative
        // temperatures fall below the view; a zero maxDegrees gives infinite or NaN floats.
        val percentValue = 100 * currentDegrees / maxDegrees / 100
        val zeroToTopPercent = percentValue
        val topToZeroPercent = 1 - percentValue
        return Pair(zeroToTopPercent, topToZeroPercent)
    }

    private fun drawWeatherGraph(canvas: Canvas) {
        degrees = currentDegrees
        mouthWeatherLinePath.reset()
        mouthWeatherLinePath.moveTo(0f * size, size * prevDegreesY.second)
        // The middle point is only a control point, so at the centre the curve lies at a quarter
        // of each endpoint height plus half the control height.
        mouthWeatherLinePath.quadTo(
            0.5f * size,
            size * currentDegreesY.second,
            1.0f * size,
            size * nextDegreesY.second
        )
        paint.color = Color.WHITE
        paint.strokeWidth = 2 * context.resources.displayMetrics.density
        paint.style = Paint.Style.STROKE
        canvas.drawPath(mouthWeatherLinePath, paint)
        mouthWeatherFillPath.reset()
        mouthWeatherFillPath.moveTo(0f * size, size * prevDegreesY.second)
        mouthWeatherFillPath.quadTo(
            0.5f * size,
            size * currentDegreesY.second,
            1.0f * size,
            size * nextDegreesY.second
        )
        // This control point lies on the right edge, so the segment drops straight to the
        // bottom-right corner; the next runs along the bottom, and FILL closes the shape.
        mouthWeatherFillPath.quadTo(
            1f * size,
            size * nextDegreesY.second,
            1f * size,
            1f * size
        )
        mouthWeatherFillPath.quadTo(
            1f * size,
            1f * size,
            0f * size,
            1f * size
        )
        paint.color = graphFillColor
        paint.style = Paint.Style.FILL
        canvas.drawPath(mouthWeatherFillPath, paint)

        // The label baseline sits 0.1 × size above the control point's height; size 200 and
        // fraction 0.75 give y = 130.
        offsetTextY = (currentDegreesY.second - 0.1f) * size.toFloat()
        drawDegrees(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Forces a square of the smaller measured side, so 300 × 200 becomes 200 × 200.
        val minDimen = kotlin.math.min(measuredWidth, measuredHeight)
        size = minDimen
        setMeasuredDimension(minDimen, minDimen)
    }

    override fun onSaveInstanceState(): Parcelable {
        // Only the superclass state is saved; after a restore the graph shows whatever init or a
        // later setDegrees set.
        val bundle = Bundle()
        bundle.putParcelable(SAVE_SUPER_STATE, super.onSaveInstanceState())
        return bundle
    }

    override fun onRestoreInstanceState(state: Parcelable) {
        if (state is Bundle) {
            val superState: Parcelable? = state.getParcelable(SAVE_SUPER_STATE)
            super.onRestoreInstanceState(superState)
        } else {
            super.onRestoreInstanceState(state)
        }
    }
}
