/*
 * Renders the measured consumption as a polyline of points over a gradient-filled area, and owns a
 * PredictionPath that is drawn between the fill and the points. Callers set chartPoints, maxY and
 * graphBounds, then call measurePoints before draw. Measuring maps each point to pixels, stores a
 * touch rectangle in the point's bounds, and rebuilds the line and fill paths from the centres of
 * those rectangles. draw paints the fill, the line, the prediction and then a circle at each
 * point.
 */
package de.galsator.endiosone.oneWidgetConsumption.energy.ui.chart.views.components

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import android.graphics.Shader

import de.galsator.endiosone.oneWidgetConsumption.energy.ui.chart.views.models.ChartPoint

class ChartPath(
  private val pathColor: Int,
  pointColor: Int,
  alarmColor: Int,
  pathStrokeWidth: Float,
  private val pathPointRadius: Float,
  private val touchPointRadius: Float,
  errorBitmap: Bitmap?,
  shouldShowErrorPath: Boolean
) {

  private val path = Path()
  private val fillPath = Path()
  private val fillPaint = Paint()
  private val pathPaint = Paint().apply {
    style = Paint.Style.STROKE
    strokeWidth = pathStrokeWidth
    color = pathColor
    isAntiAlias = true
  }
  private val pointPaint = Paint().apply {
    color = pointColor
    isAntiAlias = true
  }

  val predictionPath = PredictionPath(
    color = pathColor,
    errorColor = alarmColor,
    errorFillColor = Color.argb(128, Color.red(alarmColor), Color.green(alarmColor), Color.blue(alarmColor)),
    pathStrokeWidth = pathStrokeWidth,
    errorBitmap = errorBitmap,
    shouldShowErrorPath = shouldShowErrorPath
  )

  /**
   * Each point's x is a fraction of the graph width, where 0 is the left edge and 1 is the right
   * edge. Each y is in the same units as maxY.
   */
  var chartPoints: List<ChartPoint> = listOf()
  var maxY = 1F
  var graphBounds = RectF()

  fun measurePoints() {
    val start = getY(getMaxPointY())
    val end = graphBounds.bottom
    val colorWithAlpha = Color.argb(128, Color.red(pathColor), Color.green(pathColor), Color.blue(pathColor))
    // The gradient runs from the last point's height, in the path colour at half alpha, down to
    // the graph bottom, where it is transparent. getMaxPointY returns the last point, not the
    // highest one.
    fillPaint.shader = LinearGradient(0F, start, 0F, end, colorWithAlpha, Color.TRANSPARENT, Shader.TileMode.CLAMP)

    chartPoints.forEach{
      val pointX = getX(it.point)
      val pointY = getY(it.point)
      // A square with side 2*touchPointRadius serves both as the hit area and as the stored pixel
      // position. setPaths and draw read its centre.
      it.bounds.set(pointX - touchPointRadius, pointY - touchPointRadius, pointX + touchPointRadius, pointY + touchPointRadius)
    }
    setPaths()
  }

  private fun setPaths() {
    path.reset()
    chartPoints.forEach {
      // The first point starts the path, and every later point adds a straight segment to it.
      if (chartPoints.indexOf(it) == 0) {
        path.moveTo(it.bounds.centerX(), it.bounds.centerY())
      } else {
        path.lineTo(it.bounds.centerX(), it.bounds.centerY())
      }
    }

    fillPath.set(path)
    // These lines close the fill straight down to the bottom under the last point and then under
    // the first. With no points, getX returns 0 for both.
    fillPath.lineTo(getX(chartPoints.lastOrNull()?.point), graphBounds.bottom)
    fillPath.lineTo(getX(chartPoints.firstOrNull()?.point), graphBounds.bottom)
    fillPath.close()
  }

  fun getMaxPointY(): PointF {
    return chartPoints.lastOrNull()?.point ?: PointF()
  }

  fun draw(canvas: Canvas?) {
    canvas?.drawPath(fillPath, fillPaint)
    canvas?.drawPath(path, pathPaint)
    predictionPath.draw(canvas)

    chartPoints.forEach {
      canvas?.drawCircle(
        /* cx = */ it.bounds.centerX(),
        /* cy = */ it.bounds.centerY(),
        /* radius = */ pathPointRadius,
        /* paint = */ pointPaint
      )
    }
  }

  private fun getX(point: PointF?): Float {
    // A null point yields 0, which is the canvas edge rather than graphBounds.left.
    return point?.let { (graphBounds.left + (it.x * graphBounds.width())) } ?: 0F
  }

  private fun getY(point: PointF): Float {
    // The y axis is inverted. With bottom 300, height 200 and maxY 10, a y of 5 maps to 300 -
    // 0.5*200 = 200.
    return graphBounds.bottom - (point.y / maxY) * graphBounds.height()
  }
}
