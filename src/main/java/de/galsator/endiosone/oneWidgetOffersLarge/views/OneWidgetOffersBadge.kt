/*
 * A square layout that fills a serrated circle in a settable color behind its background and
 * children. onMeasure forces the height to equal the width. onLayout derives two radii and
 * rebuilds the closed path, and draw fills that path before the normal drawing. setColor only
 * changes the paint, so the new color shows on the next redraw.
 */
package de.galsator.endiosone.oneWidgetOffersLarge.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.util.AttributeSet
import android.widget.LinearLayout

import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat

import de.galsator.endiosone.oneWidgetOffersLarge.R

import kotlin.math.cos
import kotlin.math.sin

class OneWidgetOffersBadge @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Each point adds one inner and one outer vertex, so the outline has 38 corners.
     */
    private val circlePoints = 19
    private val pathPoints = mutableListOf<PointF>()
    private val path = Path()
    private val paint: Paint = Paint()

    private var outerRadius: Int = 0
    private var innerRadius: Int = 0

    init {
        paint.color = ContextCompat.getColor(context, R.color.colorPrimary)
        setWillNotDraw(false)
    }

    fun setColor(@ColorInt color: Int){
        paint.color = color
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Making the badge square keeps the circle math valid. For example, 80 px measured width
        // gives 80x80.
        setMeasuredDimension(measuredWidth, measuredWidth)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        outerRadius = width/2
        // Width 100 gives an outer radius of 50 and an inner radius of 40.
        innerRadius = outerRadius - width/10

        setPath()
    }

    private fun setPath(){
        val center = width/2
        pathPoints.clear()

        // The inner vertex of step i sits at i*360/19 degrees, and the outer vertex half a step
        // further on. For example, i=1 puts the inner vertex near 18.9 and the outer near 28.4
        // degrees, and alternating them makes the serrated edge.
        for (i in 0 until circlePoints){
            pathPoints.add(PointF(
                center.toFloat() + innerRadius.toFloat() * cos((360f/circlePoints.toFloat() * (i.toFloat()) * Math.PI / 180f).toFloat()),
                center.toFloat() + innerRadius.toFloat() * sin((360f/circlePoints.toFloat() * (i.toFloat()) * Math.PI / 180f).toFloat())
            ))
            pathPoints.add(PointF(
                center.toFloat() + outerRadius.toFloat() * cos(((360f/circlePoints.toFloat() * (i.toFloat()) + 180f/circlePoints.toFloat()) * Math.PI / 180f).toFloat()),
                center.toFloat() + outerRadius.toFloat() * sin(((360f/circlePoints.toFloat() * (i.toFloat()) + 180f/circlePoints.toFloat()) * Math.PI / 180f).toFloat())
            ))
        }

        path.apply {
            // setPath runs on every layout pass, so the previous shape is cleared first. close
            // joins the last outer vertex back to the first inner one.
            reset()
            pathPoints[0].let { pathPoint -> moveTo(pathPoint.x,  pathPoint.y) }
            for (i in 1 until pathPoints.size){
                pathPoints[i].let { pathPoint -> lineTo(pathPoint.x, pathPoint.y) }
            }

            close()
        }

        invalidate()
    }

    override fun draw(canvas: Canvas?) {
        // Painting before super.draw places the shape beneath the background and the child views.
        canvas?.drawPath(path, paint)
        super.draw(canvas)
    }
}
