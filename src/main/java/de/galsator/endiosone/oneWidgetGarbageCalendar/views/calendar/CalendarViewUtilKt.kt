/*
 * Builds an anti-aliased Paint that fills a garbage day's shape with a vertical gradient. The
 * gradient runs from the garbage group's own colour to the end colour the helper derives from it,
 * spanning the given bounds from top to bottom.
 */
@file:JvmName("CalendarViewUtilKt")

package de.galsator.endiosone.oneWidgetGarbageCalendar.views.calendar

import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader

import de.galsator.endiosone.oneWidgetGarbageCalendar.utils.OneWidgetGarbageCalendarHelper
import de.galsator.endiosone.oneWidgetGarbageCalendar.views.calendar.components.GarbageDayView

fun getPaintShaderForGarbageDay(garbageDayView: GarbageDayView): Paint {
    // Uses the day's circle bounds and its first group, so the day must have at least one garbage
    // group.
    return getPaintShaderForGarbageDay(garbageDayView, garbageDayView.circleBounds, 0)
}

fun getPaintShaderForGarbageDay(garbageDayView: GarbageDayView, bounds: RectF, index: Int): Paint {
    val startColor = garbageDayView.getGarbageColor(index)
    val endColor = OneWidgetGarbageCalendarHelper.getEndColor(startColor)
    // Both x coordinates are centerX, so the gradient is purely vertical; MIRROR reflects it
    // outside the bounds.
    val shader = LinearGradient(bounds.centerX(), bounds.top, bounds.centerX(), bounds.bottom, startColor, endColor, Shader.TileMode.MIRROR)

    val circlePaint = Paint()
    circlePaint.isAntiAlias = true
    circlePaint.shader = shader

    return circlePaint
}
