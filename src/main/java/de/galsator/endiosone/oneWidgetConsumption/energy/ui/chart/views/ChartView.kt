/*
 * Draws a consumption chart as a custom Android view. It shows the current period's points as a
 * path, optionally the previous period's path, a horizontal payment-level line, a vertical today
 * line, start and end date labels, prediction paths and tap bubbles. Callers pass data through
 * set(), which stores points, dates and colours and requests a layout. onLayout then computes
 * graphBounds and backgroundBounds and calls measureComponents, which turns data values into pixel
 * positions using the shared maxY, with the payment level at value 1. onTouchEvent hit-tests the
 * measured point bounds to place bubbles, and onDraw paints all components in a fixed
 * back-to-front order.
 */
package de.galsator.endiosone.oneWidgetConsumption.energy.ui.chart.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View

import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat

import de.galsator.endiosone.oneWidgetConsumption.domain.model.createEndDate
import de.galsator.endiosone.oneWidgetConsumption.energy.R
import de.galsator.endiosone.oneWidgetConsumption.energy.ui.chart.utils.getBitmapFromVectorDrawable
import de.galsator.endiosone.oneWidgetConsumption.energy.ui.chart.views.components.ChartBackground
import de.galsator.endiosone.oneWidgetConsumption.energy.ui.chart.views.components.ChartBubble
import de.galsator.endiosone.oneWidgetConsumption.energy.ui.chart.views.components.ChartErrorBubble
import de.galsator.endiosone.oneWidgetConsumption.energy.ui.chart.views.components.ChartMonthDescription
import de.galsator.endiosone.oneWidgetConsumption.energy.ui.chart.views.components.ChartMonthLines
import de.galsator.endiosone.oneWidgetConsumption.energy.ui.chart.views.components.ChartMonthlyPaymentLine
import de.galsator.endiosone.oneWidgetConsumption.energy.ui.chart.views.components.ChartMonthlyPaymentValue
import de.galsator.endiosone.oneWidgetConsumption.energy.ui.chart.views.components.ChartPath
import de.galsator.endiosone.oneWidgetConsumption.energy.ui.chart.views.components.ChartTodayLine
import de.galsator.endiosone.oneWidgetConsumption.energy.ui.chart.views.models.ChartPoint

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

class ChartView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Height kept free below the graph for the date labels and the today text, which are drawn at
     * the view's full height.
     */
    private val bottomTextSpace = resources.getDimension(R.dimen.four_grid_unit)
    /**
     * How far the today line reaches below graphBounds.bottom.
     */
    private val todayLineExtension = resources.getDimension(R.dimen.one_grid_unit)

    /**
     * Used for bubble dates when only the current chart is shown; dateFormatWithYear takes over
     * once the previous chart is visible, since dates from two years appear then.
     */
    private val dateFormatShort = SimpleDateFormat("dd.MMMM", Locale.GERMAN)
    private val dateFormatWithYear = SimpleDateFormat("dd.MM.yy", Locale.GERMAN)

    /**
     * Largest data value seen, starting at 1 so the payment level (value 1) always fits; set() and
     * measurePath only raise it through maxOf. A value v maps to y = bottom - v / maxY *
     * graphHeight.
     */
    private var maxY: Float = 1f
    /**
     * Days between the chart's start and end date minus one, computed in set(); setTodayLine
     * divides the graph width by it and getYearSpan turns it back into milliseconds.
     */
    private var spanDaysCount: Long = 0L
    /**
     * Whole days from the earliest current point to now, truncated by TimeUnit; positions the
     * today line.
     */
    private var todayDaysCount: Long = 0L
    private var predictedConsumption: Float = 0f
    /**
     * Both paths stay null until set() runs, so all measuring, touch and drawing code reaches them
     * through safe calls.
     */
    private var currentChartPath: ChartPath? = null
    private var previousChartPath: ChartPath? = null

    private var alarmColor: Int = 0

    private var showMonthLines: Boolean = false
    /**
     * Controls both whether the previous path is drawn and whether its points answer taps and add
     * a second bubble line.
     */
    var showPreviousChart: Boolean = false

    /**
     * Plot area inside the start, top and end padding with bottomTextSpace removed; this same
     * RectF instance is handed to the paths and month lines, so later set() calls on it reach them
     * too.
     */
    private var graphBounds = RectF()
    /**
     * Full-width area from the top down to the graph's bottom; shared by reference with the
     * background and both bubbles.
     */
    private var backgroundBounds = RectF()

    private val debugPaint = Paint().apply {
        color = ContextCompat.getColor(context, R.color.colorSecondaryTransparent)
    }

    private val background = ChartBackground(
        color = ContextCompat.getColor(context, R.color.dark_grey),
        strokeWidth = resources.getDimension(R.dimen.one_widget_consumption_stroke_width)
    )

    private val monthLines: ChartMonthLines = ChartMonthLines(
        color = ContextCompat.getColor(context, R.color.white_transparent),
        strokeWidth = resources.getDimension(R.dimen.one_widget_consumption_stroke_width)
    )

    private val todayLine: ChartTodayLine = ChartTodayLine(
        color = ContextCompat.getColor(context, R.color.white),
        strokeWidth = resources.getDimension(R.dimen.quarter_grid_unit),
        textSize = resources.getDimension(R.dimen.two_grid_unit),
        description = resources.getString(R.string.one_widget_consumption_today)
    )

    private val monthlyPaymentLine: ChartMonthlyPaymentLine =
        ChartMonthlyPaymentLine(
            color = ContextCompat.getColor(context, R.color.consumption_dashed_line),
            strokeWidth = resources.getDimension(R.dimen.one_widget_consumption_stroke_width),
            textSize = resources.getDimension(R.dimen.two_grid_unit),
            textPadding = resources.getDimension(R.dimen.one_grid_unit),
            description = resources.getString(R.string.consumption_main_abschlag_label),
            dashInterval = floatArrayOf(
                resources.getDimensionPixelOffset(R.dimen.one_grid_unit).toFloat(),
                resources.getDimensionPixelOffset(R.dimen.one_grid_unit).toFloat()
            )
        )

    /**
     * Text shown under the payment line; its description starts empty and set() fills it with
     * paymentValue.
     */
    private val monthlyPaymentValue = ChartMonthlyPaymentValue(
        color = ContextCompat.getColor(context, R.color.white),
        textSize = resources.getDimension(R.dimen.two_grid_unit),
        textPadding = resources.getDimension(R.dimen.one_grid_unit),
        description = ""
    )

    /**
     * Start and end labels get their dates in set() and their positions in measureComponents, at
     * the graph's left and right edges.
     */
    private val monthDescriptionStart = ChartMonthDescription(
        color = ContextCompat.getColor(context, R.color.white),
        textSize = resources.getDimension(R.dimen.one_and_a_half_grid_unit)
    )

    private val monthDescriptionEnd = ChartMonthDescription(
        color = ContextCompat.getColor(context, R.color.white),
        textSize = resources.getDimension(R.dimen.one_and_a_half_grid_unit)
    )

    private val bubble = ChartBubble(
        backgroundColor = ContextCompat.getColor(context, R.color.colorPrimary),
        textColor = ContextCompat.getColor(context, R.color.white),
        textSize = resources.getDimension(R.dimen.two_grid_unit),
        cornerRadius = resources.getDimension(R.dimen.one_grid_unit),
        padding = resources.getDimension(R.dimen.one_grid_unit),
        arrowSize = resources.getDimension(R.dimen.one_grid_unit)
    )

    // alarmColor is still 0 here; set() updates the background color later
    private val bubbleError = ChartErrorBubble(
        backgroundColor = alarmColor,
        textColor = ContextCompat.getColor(context, R.color.white),
        textSize = resources.getDimension(R.dimen.two_grid_unit),
        cornerRadius = resources.getDimension(R.dimen.one_grid_unit),
        padding = resources.getDimension(R.dimen.one_grid_unit),
        arrowSize = resources.getDimension(R.dimen.one_grid_unit)
    )

    /**
     * In the layout editor the view fills itself with sample data so a preview renders; typefaces
     * are only set outside edit mode.
     */
    init {
        if (isInEditMode) {
            set(
                currentPathColor = ContextCompat.getColor(context, R.color.colorPrimary),
                currentChartPoints = listOf(
                    ChartPoint(point = PointF(0.0f, 0.1f)),
                    ChartPoint(point = PointF(0.2f, 0.5f)),
                    ChartPoint(point = PointF(0.4f, 0.7f))
                ),
                lastPathColor = ContextCompat.getColor(context, R.color.colorSecondary),
                previousChartPoints = listOf(
                    ChartPoint(point = PointF(0.0f, 0.1f)),
                    ChartPoint(point = PointF(0.3f, 0.4f)),
                    ChartPoint(point = PointF(0.7f, 0.6f))
                ),
                alarmColor = Color.RED,
                predictedConsumption = 1f,
                paymentValue = "30,00 €"
            )
        } else {
            resources.displayMetrics.let { displayMetrics ->
                todayLine.setTypeFace(displayMetrics)
                monthlyPaymentLine.setTypeFace(displayMetrics)
                monthlyPaymentValue.setTypeFace(displayMetrics)
                monthDescriptionStart.setTypeFace(displayMetrics)
                monthDescriptionEnd.setTypeFace(displayMetrics)
                bubble.setTypeFace(displayMetrics, "body")
                bubbleError.setTypeFace(displayMetrics, "body")
            }
        }
    }

    /**
     * Each layout pass recomputes bounds from the current size and then remeasures every
     * component, so set() only has to request a layout.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        Log.d(
            ChartView::class.java.simpleName,
            "onLayout left: $left, top: $top, right: $right, bottom: $bottom"
        )
        Log.d(
            ChartView::class.java.simpleName,
            "height.toFloat(): ${height.toFloat()}"
        )

        // graphBounds must be set first, because setBackgroundBounds and all measuring read it.
        setGraphBounds()
        setBackgroundBounds()
        measureComponents()
    }

    /**
     * Order matters: measurePath may raise maxY, which setMonthlyPaymentLine reads, and
     * setPredictionPaths reads the payment line bounds set just before it.
     */
    fun measureComponents() {
        measurePath(currentChartPath)
        measurePath(previousChartPath)

        setMonthlyPaymentLine()
        setTodayLine()

        monthLines.bounds = graphBounds

        // Labels and today text sit on the view's bottom edge, inside the space reserved by
        // bottomTextSpace.
        monthDescriptionStart.position.set(graphBounds.left, height.toFloat())
        monthDescriptionEnd.position.set(graphBounds.right, height.toFloat())

        todayLine.textY = height.toFloat()

        setPredictionPaths()
    }

    /**
     * Gives each path's predictionPath the payment line's two end points at its centre y, a start
     * at the path's last point, and an end on the payment line's right edge. For the current path
     * that end y comes from predictedConsumption; e.g. 1.5 with maxY 2, graph height 200 and
     * bottom 220 puts it at y 70.
     */
    private fun setPredictionPaths() {
        val firstPoint = PointF(
            monthlyPaymentLine.bounds.left,
            monthlyPaymentLine.bounds.centerY()
        )
        val lastPoint = PointF(
            monthlyPaymentLine.bounds.right,
            monthlyPaymentLine.bounds.centerY()
        )

        currentChartPath?.let { chartPath ->
            chartPath.predictionPath.measure(
                monthlyLineStart = firstPoint,
                monthlyLineEnd = lastPoint,
                predictionLineStart = getPredictionLineStart(chartPath),
                predictionLineEnd = PointF(
                    monthlyPaymentLine.bounds.right,
                    getPredictedConsumptionY()
                ),
                graphBottom = graphBounds.bottom
            )
        }

        // When the previous path has no points, maxByOrNull yields null and return@let skips
        // measuring its prediction.
        previousChartPath?.let { chartPath ->

            // y of the right-most point of the previous chart
            val maxPointY = chartPath.chartPoints.maxByOrNull {
                it.bounds.centerX()
            }?.bounds?.let {
                it.centerY()
            } ?: return@let

            // End y is the mean of the right-most point's y and what
            // background.getFirstHigherLineY returns for it; e.g. 80 and 60 give 70.
            val targetY = listOf(
                background.getFirstHigherLineY(maxPointY),
                maxPointY
            ).average().toFloat()

            chartPath.predictionPath.measure(
                monthlyLineStart = firstPoint,
                monthlyLineEnd = lastPoint,
                predictionLineStart = getPredictionLineStart(chartPath),
                predictionLineEnd = PointF(
                    monthlyPaymentLine.bounds.right,
                    targetY
                ),
                graphBottom = graphBounds.bottom
            )
        }
    }

    /**
     * Uses the last point in list order, not necessarily the right-most one; an empty list gives
     * (0, 0).
     */
    private fun getPredictionLineStart(chartPath: ChartPath): PointF {
        return PointF(
            chartPath.chartPoints.lastOrNull()?.bounds?.centerX() ?: 0f,
            chartPath.chartPoints.lastOrNull()?.bounds?.centerY() ?: 0f
        )
    }

    /**
     * Only ACTION_DOWN is handled; every event is still passed on to View's own handling, whose
     * result is returned.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        val localCalender = Date()
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                var pointClicked: ChartPoint? = null

                // With overlapping touch areas the last match wins, and previous-chart points are
                // checked after current ones, so they take priority when shown.
                currentChartPath?.chartPoints?.forEach {
                    if (it.bounds.contains(event.x, event.y)) {
                        pointClicked = it
                    }
                }

                if (showPreviousChart) {
                    previousChartPath?.chartPoints?.forEach {
                        if (it.bounds.contains(event.x, event.y)) {
                            pointClicked = it
                        }
                    }
                }

                if (pointClicked != null) {

                    val dateFormatter =
                        if (showPreviousChart) dateFormatWithYear else dateFormatShort

                    // Sets the Date's milliseconds; localCalender is reused below as the holder
                    // for the shifted date.
                    localCalender.time = pointClicked!!.date

                    var bubbleText = String.format(
                        "%s • %d kWh",
                        dateFormatter.format(localCalender),
                        pointClicked!!.value.toInt()
                    )

                    // The second line shows the date moved back by spanDaysCount days, with the
                    // previous year's value for the same day.
                    val previousYearPoint =
                        if (showPreviousChart) getPreviousYearPointOfSameDay(localCalender.time) else null
                    if (previousYearPoint != null) {
                        localCalender.time = localCalender.time - getYearSpan()
                        bubbleText += String.format(
                            "\n%s • %d kWh",
                            dateFormatter.format(localCalender),
                            previousYearPoint.value.toInt()
                        )
                    }

                    bubble.set(
                        position = PointF(
                            pointClicked!!.bounds.centerX(),
                            pointClicked!!.bounds.centerY()
                        ),
                        text = bubbleText
                    )
                    // A tap on a point hides any error bubble; the block below may show it again
                    // if the same tap also hits the error icon.
                    bubbleError.hide()
                } else {
                    bubble.hide()
                    bubbleError.hide()
                }

                // The error icon is checked independently of the points, so one tap can show both
                // bubbles.
                currentChartPath?.predictionPath?.let {
                    if (it.isInsideBitmapError(event.x, event.y)) {
                        val bubbleText = context.getString(R.string.chart_error_bubble)

                        it.getBitmapErrorPosition()?.let { position ->
                            bubbleError.set(
                                position = PointF(position.x, position.y),
                                text = bubbleText
                            )
                        }
                    }
                }

                // Redraws on every press, since bubbles may have been shown or hidden.
                invalidate()
            }
        }

        return super.onTouchEvent(event)
    }

    /**
     * Returns the first previous-chart point whose day of year equals the given date's and whose
     * year is exactly one lower, using default Calendar instances; null if none matches or there
     * is no previous path. Day of year counts from 1 January, so after 29 February in a leap year
     * the same number falls on a calendar date one day apart in the other year.
     */
    private fun getPreviousYearPointOfSameDay(date: Long): ChartPoint? {
        previousChartPath?.chartPoints?.forEach {
            val calendarCurrent = Calendar.getInstance()
            val calendarPrevious = Calendar.getInstance()

            calendarCurrent.timeInMillis = date
            calendarPrevious.timeInMillis = it.date

            if (calendarPrevious.get(Calendar.DAY_OF_YEAR) == calendarCurrent.get(Calendar.DAY_OF_YEAR)) {
                if (calendarPrevious.get(Calendar.YEAR) == calendarCurrent.get(Calendar.YEAR) - 1) {
                    return it
                }
            }
        }
        return null
    }

    /**
     * Drawing order sets the layering: background and month lines at the back, then the paths,
     * lines and labels, with both bubbles last so they cover everything else.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        background.draw(canvas = canvas)

        if (showMonthLines) monthLines.draw(canvas = canvas)

        currentChartPath?.draw(canvas = canvas)

        if (showPreviousChart) previousChartPath?.draw(canvas = canvas)

        todayLine.draw(canvas = canvas)
        monthlyPaymentLine.draw(canvas = canvas)
        monthlyPaymentValue.draw(canvas = canvas)
        monthDescriptionStart.draw(canvas = canvas)
        monthDescriptionEnd.draw(canvas = canvas)
        bubble.draw(canvas = canvas)
        bubbleError.draw(canvas = canvas)
    }

    /**
     * Gives the path the shared graphBounds, raises the shared maxY to the path's highest point if
     * that is larger, and then lets the path compute its point positions with that scale. A null
     * path is skipped.
     */
    private fun measurePath(chartPath: ChartPath?) {
        chartPath?.graphBounds = graphBounds
        if (chartPath != null) {
            maxY = maxOf(
                maxY,
                chartPath.getMaxPointY().y
            )
        }
        chartPath?.maxY = maxY
        chartPath?.measurePoints()
    }

    /**
     * Stores new data and colours, then calls requestLayout so onLayout remeasures; nothing is
     * positioned here. predictedConsumption is placed on the same maxY scale as the points.
     */
    fun set(
        @ColorInt currentPathColor: Int,
        currentChartPoints: List<ChartPoint>,
        @ColorInt lastPathColor: Int,
        previousChartPoints: List<ChartPoint>,
        @ColorInt alarmColor: Int,
        predictedConsumption: Float,
        paymentValue: String
    ) {

        monthlyPaymentValue.description = paymentValue
        // Must be stored before getChartPath below, which passes alarmColor into each new
        // ChartPath.
        this.alarmColor = alarmColor
        bubbleError.updateBackgroundColor(backgroundColor = alarmColor)
        bubble.updateBackgroundColor(backgroundColor = currentPathColor)

        val today = System.currentTimeMillis()
        // The earliest point's date is the chart start; with no points it falls back to 0, the
        // epoch.
        val dateStart = currentChartPoints.minByOrNull { it.date }?.date ?: 0L
        val dateEnd = createEndDate(dateStart)
        // E.g. a start 100.5 days ago gives todayDaysCount 100, since toDays truncates.
        todayDaysCount = TimeUnit.MILLISECONDS.toDays(today - dateStart)
        // E.g. a start and end 366 days apart give spanDaysCount 365.
        spanDaysCount = TimeUnit.MILLISECONDS.toDays(dateEnd - dateStart) - 1

        this.predictedConsumption = predictedConsumption

        maxY = maxOf(maxY, predictedConsumption)
        // New ChartPath objects are built on every call, so earlier measured state is dropped;
        // only the current path gets the error icon.
        currentChartPath = getChartPath(
            pathColor = currentPathColor,
            shouldShowErrorPath = true
        )
        currentChartPath?.chartPoints = currentChartPoints

        monthDescriptionStart.setDate(Date(dateStart))
        monthDescriptionEnd.setDate(Date(dateEnd))

        previousChartPath = getChartPath(
            pathColor = lastPathColor,
            shouldShowErrorPath = false
        )

        previousChartPath?.chartPoints = previousChartPoints

        requestLayout()
    }

    /**
     * Builds a path with the view's shared point colour and sizes; the warning bitmap is loaded
     * only when shouldShowErrorPath is true, otherwise errorBitmap is null.
     */
    private fun getChartPath(
        @ColorInt pathColor: Int,
        shouldShowErrorPath: Boolean
    ): ChartPath {
        val bitmapError = if (shouldShowErrorPath) {
            getBitmapFromVectorDrawable(
                context = context,
                drawableId = R.drawable.ic_report_problem
            )
        } else {
            null
        }

        return ChartPath(
            pathColor = pathColor,
            pointColor = ContextCompat.getColor(context, R.color.white),
            alarmColor = alarmColor,
            pathStrokeWidth = resources.getDimension(R.dimen.quarter_grid_unit),
            pathPointRadius = resources.getDimension(R.dimen.half_grid_unit),
            touchPointRadius = resources.getDimension(R.dimen.one_and_a_half_grid_unit),
            errorBitmap = bitmapError,
            shouldShowErrorPath = shouldShowErrorPath
        )
    }

    private fun setBackgroundBounds() {
        backgroundBounds.set(
            0f,
            0f,
            width.toFloat(),
            graphBounds.bottom
        )

        background.bounds = backgroundBounds
        bubble.backgroundBounds = backgroundBounds
        bubbleError.backgroundBounds = backgroundBounds
    }

    /**
     * E.g. a 400 x 300 view with 16 px padding at start, top and end and bottomTextSpace 32 gives
     * (16, 16, 384, 268).
     */
    private fun setGraphBounds() {
        graphBounds.set(
            paddingStart.toFloat(),
            paddingTop.toFloat(),
            width.toFloat() - paddingEnd,
            height - bottomTextSpace
        )
    }

    /**
     * Length of the chart span in milliseconds, used to move a tapped date back by spanDaysCount
     * days.
     */
    private fun getYearSpan(): Long {
        return TimeUnit.DAYS.toMillis(spanDaysCount)
    }

    /**
     * Splits the graph width into spanDaysCount daily steps and places a vertical line
     * todayDaysCount steps from the left, shifted right by the stroke width; e.g. width 365,
     * spanDaysCount 365, todayDaysCount 100 and left 16 give x = 116 plus the stroke width. The
     * line runs from the top of the view to todayLineExtension below the graph.
     */
    private fun setTodayLine() {

        val intervalX = graphBounds.width() / spanDaysCount

        val x =
            graphBounds.left + intervalX * todayDaysCount +
                    todayLine.strokeWidth

        todayLine.bounds.set(
            x,
            0f,
            x,
            graphBounds.bottom + todayLineExtension
        )
    }

    /**
     * Places the payment line at value 1 on the maxY scale, across the full view width; e.g. maxY
     * 2, graph height 200 and bottom 220 give y 120. The value text goes below it, starting at the
     * label's left edge.
     */
    private fun setMonthlyPaymentLine() {
        Log.d(ChartView::class.java.simpleName, "maxY: $maxY")

        val monthlyPaymentY = graphBounds.bottom - (1f / maxY * graphBounds.height())

        Log.d(
            ChartView::class.java.simpleName,
            "monthlyPaymentY: $monthlyPaymentY"
        )

        monthlyPaymentLine.bounds.set(
            0f,
            monthlyPaymentY,
            width.toFloat(),
            monthlyPaymentY
        )

        // The value bounds below read monthlyPaymentLine.textBounds, so the text is measured
        // first.
        monthlyPaymentLine.measureText()

        monthlyPaymentValue.bounds.set(
            monthlyPaymentLine.textBounds.left.toFloat(),
            monthlyPaymentY +
                    monthlyPaymentValue.textPadding +
                    monthlyPaymentLine.textBounds.height(),
            width.toFloat(),
            monthlyPaymentY +
                    monthlyPaymentValue.textPadding +
                    monthlyPaymentLine.textBounds.height()
        )
    }

    /**
     * Same mapping as the payment line, with predictedConsumption in place of 1.
     */
    private fun getPredictedConsumptionY(): Float {
        return graphBounds.bottom - (predictedConsumption / maxY * graphBounds.height())
    }
}
