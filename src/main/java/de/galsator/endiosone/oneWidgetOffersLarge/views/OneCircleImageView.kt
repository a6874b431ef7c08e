/*
 * Shows an image clipped to a circle over an oval gradient background that ripples on touch. The
 * initializer makes the gradient oval and sets its colors, using resource colors in the layout
 * editor and theme colors at runtime. It then installs the ripple as the background. onLayout adds
 * the circle that onDraw clips to before the image is drawn.
 */
package de.galsator.endiosone.oneWidgetOffersLarge.views

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat

import de.galsator.endiosone.foundation.components.ThemeComponent
import de.galsator.endiosone.oneWidgetOffersLarge.R

class OneCircleImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): AppCompatImageView(context, attrs, defStyleAttr) {
    private var path = Path()
    private val drawable = GradientDrawable()
    /**
     * The empty state array matches every state, so the ripple always uses the white_transparent
     * color.
     */
    private var rippleColorStateList = ColorStateList(arrayOf(IntArray(0)), intArrayOf(ContextCompat.getColor(context, R.color.white_transparent)))

    init {
        drawable.shape = GradientDrawable.OVAL
        setWillNotDraw(false)

        if (isInEditMode){
            setBackgroundColors(ContextCompat.getColor(context, R.color.colorPrimary),ContextCompat.getColor(context, R.color.colorSecondary))
        } else setBackgroundColors(ThemeComponent.commonColors.primary, ThemeComponent.commonColors.secondary)

        setRippleDrawable()
    }

    private fun setBackgroundColors(startColor: Int, endColor: Int) {
        drawable.colors = intArrayOf(startColor, endColor)
    }

    private fun setRippleDrawable(){
        // The gradient serves as both content and mask, so the ripple stays inside the oval.
        background = RippleDrawable(rippleColorStateList, drawable, drawable)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // The radius is half the width minus horizontal padding. For example, 100 px wide with 10
        // px padding on each side gives a radius of 40. Height never enters the radius.
        path.addCircle(
            (right-left).toFloat()*0.5f,
            (bottom-top).toFloat()*0.5f,
            ((right-left).toFloat()-paddingStart-paddingEnd)*0.5f, Path.Direction.CW)
    }

    override fun onDraw(canvas: Canvas) {
        // The background is drawn before onDraw, so only the image is cropped to the circle and
        // the ripple is not.
        canvas.clipPath(path)
        super.onDraw(canvas)
    }
}
