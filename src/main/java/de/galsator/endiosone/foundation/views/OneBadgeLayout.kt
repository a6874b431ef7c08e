package de.galsator.endiosone.foundation.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.util.AttributeSet
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import kotlin.math.cos
import kotlin.math.sin

/**
 * The OneBadgeLayout is a LinearLayout that draws a badge shape behind its children: a star-shaped polygon with
 * [circlePoints] spikes, filled with the color set via [setColor].
 * This shape is used to highlight an image or an icon or a component.
 */
class OneBadgeLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Each spike adds one inner and one outer point, so the path has 38 points.
     */
    private val circlePoints = 19
    private var innerRadius = 0
    private var outerRadius = 0

    private val pathPoints: ArrayList<PointF> = ArrayList()
    private val path = Path()
    private val paint = Paint()

    init {
        paint.color = ContextCompat.getColor(context, R.color.colorPrimary)

        // A LinearLayout skips its own drawing by default, so without this draw would not paint
        // the badge.
        setWillNotDraw(false)
    }

    fun setColor(color: Int) {
        paint.color = color
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // Height is forced to the measured width so the badge stays square; setPath uses one
        // center value for both axes.
        setMeasuredDimension(measuredWidth, measuredWidth)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        outerRadius = width / 2
        // The ring is a tenth of the width deep, e.g. width 200 gives outer radius 100 and inner
        // radius 80 (integer division).
        innerRadius = outerRadius - width / 10

        setPath()
    }

    // Alternates points on the inner and outer circle, the outer ones shifted by half a step, to form the spikes.
    private fun setPath() {

        // Also used as the y center, which holds only because onMeasure makes the view square.
        val centerX = width / 2

        pathPoints.clear()

        for (i in 0 until circlePoints) {
            val pointInner = PointF((centerX + innerRadius * cos(((360f / circlePoints * i.toFloat()) * Math.PI) / 180f).toFloat()), (centerX + innerRadius * sin(((360f / circlePoints * i.toFloat()) * Math.PI) / 180f).toFloat()))
            pathPoints.add(pointInner)

            // The outer angle is offset by 180/19 degrees, about 9.47°, halfway between two inner
            // points.
            val pointOuter = PointF((centerX + outerRadius * cos(((360f / circlePoints * i.toFloat() + 180f / circlePoints) * Math.PI) / 180f).toFloat()), (centerX + outerRadius * sin(((360f / circlePoints * i.toFloat() + 180f / circlePoints) * Math.PI) / 180f).toFloat()))
            pathPoints.add(pointOuter)
        }

        path.reset()
        val point = pathPoints[0]
        path.moveTo(point.x, point.y)

        for (i in 1 until pathPoints.size) {
            val sided = pathPoints[i]
            path.lineTo(sided.x, sided.y)
        }

        path.close()

        invalidate()
    }

    override fun draw(c: Canvas?) {
        // The shape is painted first so super.draw puts the background and children over it.
        c?.drawPath(path, paint)
        super.draw(c)
    }
}
