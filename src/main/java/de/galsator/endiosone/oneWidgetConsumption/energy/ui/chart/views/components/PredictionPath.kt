/*
 * Draws the dashed prediction line from its start to its end. When the prediction ends above the
 * monthly line and error display is enabled, the line is split at a crossing point: the part past
 * the crossing is drawn in the error colour over a fading fill, with a tinted bitmap marker.
 * measure must run before draw, because it sets overdrawConsumption, the paths and the bitmap
 * position. draw and the touch helpers all read these values.
 */
package de.galsator.endiosone.oneWidgetConsumption.energy.ui.chart.views.components

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Shader
import android.util.Log

import de.galsator.endiosone.oneWidgetConsumption.energy.ui.chart.utils.lineLineIntersection

class PredictionPath(
  val color: Int,
  val errorColor: Int,
  val errorFillColor: Int,
  pathStrokeWidth: Float,
  private val errorBitmap: Bitmap?,
  private val shouldShowErrorPath: Boolean
) {

  private val linePath = Path()
  private val errorLinePath = Path()
  private val fillPath = Path()
  private val linePaint = Paint().apply {
    style = Paint.Style.STROKE
    strokeWidth = pathStrokeWidth
    color = this@PredictionPath.color
    pathEffect = DashPathEffect(floatArrayOf(10F, 20F), 0F)
    isAntiAlias = true
  }
  /**
   * This paint copies linePaint's dashed stroke settings and changes only the colour.
   */
  private val errorLinePaint = Paint(linePaint).apply {
    color = errorColor
  }
  private val bitmapPaint = Paint().apply {
    // SRC_IN tints every visible pixel of the bitmap with errorColor and keeps the bitmap's own
    // alpha.
    colorFilter = PorterDuffColorFilter(errorColor, PorterDuff.Mode.SRC_IN)
  }
  private val fillPaint = Paint()
  private var overdrawConsumption = false
  /**
   * The position stays at (0, 0) until a measure call runs with the error branch taken.
   */
  private var bitmapPosition = PointF()

  fun measure(monthlyLineStart: PointF, monthlyLineEnd: PointF, predictionLineStart: PointF, predictionLineEnd: PointF, graphBottom: Float) {
    // Screen y grows downward, so a larger monthly end y means the prediction end lies higher on
    // screen than the monthly end.
    overdrawConsumption = monthlyLineEnd.y > predictionLineEnd.y
    Log.d(this::class.java.simpleName, "overdrawConsumption: $overdrawConsumption")

    if (overdrawConsumption && shouldShowErrorPath) {
      errorBitmap?.let {
        // The bitmap is placed 1.5 widths left of the prediction end and half a height below it.
        // For example, a 20x20 bitmap with the end at (300, 50) goes to (270, 60).
        bitmapPosition.set(predictionLineEnd.x - (it.width * 1.5f), predictionLineEnd.y + (it.height / 2))
      }
      val intersection = findIntersectionPoint(monthlyLineStart, monthlyLineEnd, predictionLineStart, predictionLineEnd, graphBottom)
      Log.d(this::class.java.simpleName, "intersection: $intersection")

      // In this branch linePath runs only from the start to the crossing, so the segment beyond it
      // appears only as the error line.
      linePath.reset()
      linePath.moveTo(predictionLineStart.x, predictionLineStart.y)
      linePath.lineTo(intersection.x, intersection.y)

      errorLinePath.reset()
      errorLinePath.moveTo(intersection.x, intersection.y)
      errorLinePath.lineTo(predictionLineEnd.x, predictionLineEnd.y)

      // The fill is the region under the error segment, down to graphBottom between the crossing x
      // and the end x. It fades from the crossing's height to transparent at the bottom.
      fillPaint.shader = LinearGradient(0F, intersection.y, 0F, graphBottom, errorFillColor, Color.TRANSPARENT, Shader.TileMode.CLAMP)
      fillPath.reset()
      fillPath.moveTo(predictionLineEnd.x, predictionLineEnd.y)
      fillPath.lineTo(predictionLineEnd.x, graphBottom)
      fillPath.lineTo(intersection.x, graphBottom)
      fillPath.lineTo(intersection.x, intersection.y)
      fillPath.close()

    } else {
      // Otherwise the whole prediction is one normal dashed line. The error paths keep their old
      // contents, but draw skips them in this state.
      linePath.reset()
      linePath.moveTo(predictionLineStart.x, predictionLineStart.y)
      linePath.lineTo(predictionLineEnd.x, predictionLineEnd.y)
    }
  }

  private fun findIntersectionPoint(monthlyLineStart: PointF, monthlyLineEnd: PointF, predictionLineStart: PointF, predictionLineEnd: PointF, graphBottom: Float): PointF {
    // If the prediction starts at or below the monthly start (y >=), the two actual lines are
    // intersected. Otherwise a horizontal line at the prediction start's height is crossed with a
    // vertical line through its x from 0 to graphBottom; those lines cross at the prediction start
    // itself.
    val anchorStartHorizontalLinePoint1 = if (predictionLineStart.y >= monthlyLineStart.y) monthlyLineStart else PointF(monthlyLineStart.x, predictionLineStart.y)
    val anchorStartHorizontalLinePoint2 = if (predictionLineStart.y >= monthlyLineStart.y) monthlyLineEnd else PointF(monthlyLineEnd.x, anchorStartHorizontalLinePoint1.y)
    val anchorStartVerticalLinePoint1 = if (predictionLineStart.y >= monthlyLineStart.y) predictionLineStart else PointF(predictionLineStart.x, 0F)
    val anchorStartVerticalLinePoint2 = if (predictionLineStart.y >= monthlyLineStart.y) predictionLineEnd else PointF(predictionLineStart.x, graphBottom)
    return lineLineIntersection(anchorStartHorizontalLinePoint1, anchorStartHorizontalLinePoint2, anchorStartVerticalLinePoint1, anchorStartVerticalLinePoint2)
  }

  fun draw(canvas: Canvas?) {
    // The error fill and segment are painted before linePath, so the normal dashed line lies on
    // top wherever they overlap.
    if (overdrawConsumption && shouldShowErrorPath) {
      canvas?.drawPath(fillPath, fillPaint)
      canvas?.drawPath(errorLinePath, errorLinePaint)
      errorBitmap?.let {
        canvas?.drawBitmap(it, bitmapPosition.x, bitmapPosition.y, bitmapPaint)
      }
    }
    canvas?.drawPath(linePath, linePaint)
  }

  fun isInsideBitmapError(x: Float, y: Float): Boolean {
    return errorBitmap?.let {
      // The test is an inclusive box check against the bitmap's width and height at its last
      // measured position. Without a bitmap it returns false.
      x >= bitmapPosition.x && x <= bitmapPosition.x + it.width && y >= bitmapPosition.y && y <= bitmapPosition.y + it.height
    } ?: false
  }

  fun getBitmapErrorPosition(): PointF? {
    errorBitmap?.let {
      // The result is 4 px left of the bitmap's left edge, at its vertical centre. Without a
      // bitmap the method returns null.
      return PointF(bitmapPosition.x - 4, bitmapPosition.y + it.height / 2)
    }
    return null
  }
}
