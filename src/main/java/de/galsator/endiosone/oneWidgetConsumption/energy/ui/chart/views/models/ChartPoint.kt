/*
 * Holds one chart sample: its date, its value and its on-screen point.
 */
package de.galsator.endiosone.oneWidgetConsumption.energy.ui.chart.views.models

import android.graphics.PointF
import android.graphics.RectF

data class ChartPoint(
    val date: Long = 0L,
    val value: Double = 0.toDouble(),
    val point: PointF
){
    /**
     * Declared in the body, so equals, hashCode, toString and copy ignore it.
     */
    var bounds = RectF()
}
