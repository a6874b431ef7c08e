/*
 * Converts meter readings into normalized chart coordinates, and offers two drawing helpers: a
 * straight-line intersection solver and a function that renders a drawable resource into a bitmap.
 * Each reading's date becomes an x fraction of the span from the earliest reading to
 * createEndDate. Its consumption becomes a y fraction of the paid consumption. The functions share
 * no state.
 */
package de.galsator.endiosone.oneWidgetConsumption.energy.ui.chart.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PointF
import androidx.core.content.ContextCompat
import de.galsator.endiosone.oneWidgetConsumption.domain.model.ConsumptionByContractModel
import de.galsator.endiosone.oneWidgetConsumption.domain.model.createEndDate
import de.galsator.endiosone.oneWidgetConsumption.energy.ui.chart.views.models.ChartPoint
import java.util.concurrent.TimeUnit

fun List<ConsumptionByContractModel.MeterReading>.toChartPoints(paidConsumption: Double): List<ChartPoint> {
    val points = mutableListOf<ChartPoint>()
    val startDate = minByOrNull { it.date }?.date ?: 0L
    val endDate = createEndDate(startDate)
    // The divisor is the day count minus one: if createEndDate returned 365 days after the start,
    // a reading on day 182 would get x 182 / 364 = 0.5.
    val numOfDaysBetween = TimeUnit.MILLISECONDS.toDays(endDate - startDate) - 1
    forEachIndexed { _, meterReading ->
        val x = TimeUnit.MILLISECONDS.toDays(meterReading.date - startDate).toFloat() / numOfDaysBetween
        // A consumption of 150 against 300 paid gives y 0.5, and consumption above the paid amount
        // gives y above 1.
        val y = (meterReading.consumption / paidConsumption).toFloat()
        points.add(ChartPoint(meterReading.date, meterReading.consumption, PointF(x, y)))
    }

    // The result is ordered by date whatever the input order was.
    return points.sortedBy { it.date }
}

fun lineLineIntersection(
    line1Start: PointF,
    line1End: PointF,
    line2Start: PointF,
    line2End: PointF
): PointF {
    // Each line is written as a*x + b*y = c and both are solved with Cramer's rule, so the lines
    // count as infinite rather than as segments.
    val a1 = line1End.y - line1Start.y
    val b1 = line1Start.x - line1End.x
    val c1 = a1 * line1Start.x + b1 * line1Start.y

    val a2 = line2End.y - line2Start.y
    val b2 = line2Start.x - line2End.x
    val c2 = a2 * line2Start.x + b2 * line2Start.y

    val delta = a1 * b2 - a2 * b1

    // A zero determinant means the lines are parallel or identical, and MAX_VALUE on both axes
    // marks that there is no single crossing.
    return if (delta == 0f) {
        PointF(Float.MAX_VALUE, Float.MAX_VALUE)
    } else {
        // For (0,0)-(1,1) and (0,1)-(1,0), delta is -2 and the result is (0.5, 0.5).
        PointF(
            (b2 * c1 - b1 * c2) / delta,
            (a1 * c2 - a2 * c1) / delta,
        )
    }
}

fun getBitmapFromVectorDrawable(context: Context, drawableId: Int): Bitmap? {
    val drawable = ContextCompat.getDrawable(context, drawableId) ?: return null

    // The bitmap takes the drawable's intrinsic size, and the bounds cover the whole canvas so the
    // drawable fills it.
    val bitmap = Bitmap.createBitmap(
        drawable.intrinsicWidth,
        drawable.intrinsicHeight, Bitmap.Config.ARGB_8888
    )
    val canvas = Canvas(bitmap)
    drawable.setBounds(0, 0, canvas.width, canvas.height)
    drawable.draw(canvas)
    return bitmap
}
