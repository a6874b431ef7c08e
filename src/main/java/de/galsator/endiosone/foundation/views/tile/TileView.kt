/*
 * A rounded tile view whose background is a ripple over one GradientDrawable and whose drawing is
 * clipped to a rounded-rect path. Construction reads XML attributes to choose the injected tile
 * style, a placeholder look or a two-colour gradient, then inflates the child layout. setColors
 * stores the start/end pair, and the center-colour and flip helpers rebuild the drawable's colours
 * from that stored pair, so each call replaces earlier edits. Every shape or colour change
 * rebuilds the ripple background. Attach and visibility callbacks go to an optional
 * AttachStateListener, driven by the extensions that update visibilityState.
 */
package de.galsator.endiosone.foundation.views.tile

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import de.galsator.endiosone.foundation.theme.domain.style.OneStyles
import de.galsator.endiosone.foundation.theme.utils.pxToDp
import de.galsator.endiosone.foundation.theme.utils.toPx
import de.galsator.endiosone.foundation.views.contracts.OneViewComponentTileView
import org.koin.core.KoinComponent
import org.koin.core.inject

class TileView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    OneViewComponentTileView(context, attrs, defStyleAttr), KoinComponent {

    /**
     * Unknown is the starting value, so the first state update always fires its callback.
     */
    enum class VisibilityState { AttachedAndVisible, AttachedAndNotVisible, Detached, Destroyed, Unknown }
    var widgetType = "Not set"
    var type = "Not set"
    var result = "Not set"
    var widgetId: Long = 0
    var row: Int = 0
    var column: Int = 0
    var rowSpan: Int = 0
    var columnSpan: Int = 0
    /**
     * Incremented on every requestLayout call on this view.
     */
    var layoutRequests: Int = 0
    var isEmpty = false
    var isPlaceholder = false
    /**
     * When false, setColors leaves both the drawable and drawableColors untouched, so the
     * center-colour and flip helpers do nothing.
     */
    var hasColors = true
    var showBorder = true
    var numOfNotifications = 0
    /**
     * Pixel radius shared by the drawable's corners and the clip path built in onLayout.
     */
    private var cornerRadius = 0f
    var visibilityPercentage = 0
    var attachStateListener: AttachStateListener? = null
    private val path = Path()
    private val rect = RectF()
    /**
     * Used as both ripple content and mask, so the ripple stays inside its corners.
     */
    private val drawable = GradientDrawable()
    private val rippleColorStateList: ColorStateList
    /**
     * Holds the colours last passed to setColors while hasColors was true and stays null until
     * then; the helpers below read it but never overwrite it.
     */
    private var drawableColors: IntArray? = null
    var visibilityState = VisibilityState.Unknown
    private val styles: OneStyles by inject()

    init {
        // A single entry with an empty state set matches every state, so the ripple always uses
        // this colour.
        rippleColorStateList = ColorStateList(
            arrayOf(IntArray(0)),
            intArrayOf(
                ContextCompat.getColor(context, R.color.white_transparent)
            )
        )
        // hasColors is read before any setColors call below, so the XML flag already gates those
        // calls.
        context.theme.obtainStyledAttributes(attrs, R.styleable.TileView, 0, 0).apply {
            try {
                numOfNotifications = getInt(R.styleable.TileView_numOfNotifications, 0)
                isEmpty = getBoolean(R.styleable.TileView_isEmpty, false)
                isPlaceholder = getBoolean(R.styleable.TileView_isPlaceholder, false)
                hasColors = getBoolean(R.styleable.TileView_hasColors, true)
                // Edit-mode previews, empty tiles and placeholders skip the injected style and
                // take their colours from XML attributes.
                if (!isInEditMode && !isEmpty && !isPlaceholder) {
                    styles.tile.applyTo(this@TileView)
                } else {
                    // A placeholder gets an outline in startColor (white by default) over a nearly
                    // transparent fill, so here startColor sets the stroke, not the fill.
                    if (isPlaceholder) {
                        setStroke(
                            this@TileView.resources.getDimensionPixelSize(R.dimen.quarter_grid_unit),
                            getColor(R.styleable.TileView_startColor, ContextCompat.getColor(context, R.color.white))
                        )
                        setColors(ContextCompat.getColor(context, R.color.white_very_transparent), ContextCompat.getColor(context, R.color.white_very_transparent))
                    } else {
                        setColors(
                            getColor(
                                R.styleable.TileView_startColor,
                                ContextCompat.getColor(context, R.color.colorPrimary)
                            ),
                            getColor(
                                R.styleable.TileView_endColor,
                                ContextCompat.getColor(context, R.color.colorSecondary)
                            )
                        )
                    }
                    // The dimension is converted to dp here and back to pixels inside
                    // setCornerRadius.
                    setCornerRadius(pxToDp(this@TileView.resources.getDimension(R.dimen.one_grid_unit)))
                }
            } finally {
                // In finally so the TypedArray is released even if a lookup throws.
                recycle()
            }
        }
        // Inflated into this view itself, with attachToRoot set to true.
        LayoutInflater.from(context).inflate(R.layout.item_tileview, this, true)
        // Tiles start non-interactive; setOnClickListener switches both flags back on.
        isClickable = false
        isFocusable = false
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b);
        // The path is rebuilt from the new size on every layout, so a later setCornerRadius only
        // reaches the clip at the next layout.
        rect.set(0f, 0f, (r - l).toFloat(), (b - t).toFloat())
        path.reset()
        path.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW)
    }

    /**
     * Any call, even with null, leaves the tile clickable and focusable.
     */
    override fun setOnClickListener(l: View.OnClickListener?) {
        super.setOnClickListener(l)
        isClickable = true
        isFocusable = true
    }

    override fun requestLayout() {
        layoutRequests++
        super.requestLayout()
    }

    override fun onDraw(canvas: Canvas) {
        // The clip uses the path from the last onLayout.
        canvas.clipPath(path)
        super.onDraw(canvas)
    }

    /**
     * The Int goes through toPx and is stored as the pixel radius; the ripple is rebuilt so the
     * new corners show.
     */
    override fun setCornerRadius(cornerRadius: Int) {
        this.cornerRadius = cornerRadius.toPx().toFloat()
        drawable.cornerRadius = this.cornerRadius
        setRippleDrawable()
    }

    private fun setStroke(width: Int, strokeColor: Int) {
        drawable.setStroke(width, strokeColor)
        setRippleDrawable()
    }

    /**
     * The ripple is rebuilt even when hasColors is false and nothing changed.
     */
    override fun setColors(colors: IntArray) {
        if (hasColors) {
            drawableColors = colors
            drawable.colors = colors
        }
        setRippleDrawable()
    }

    fun setColors(startColor: Int, endColor: Int) {
        setColors(intArrayOf(startColor, endColor))
    }

    private fun setRippleDrawable() {
        // Each call replaces the background with a new RippleDrawable around the same drawable.
        background = RippleDrawable(rippleColorStateList, drawable, drawable)
    }

    /**
     * Uses the stored start colour as the center colour; times maps to copies as in
     * addCenterColor(Int, Int).
     */
    fun addStartColorToCenter(times: Int) {
        drawableColors?.let {
            addCenterColor(it.first(), times)
        }
    }

    fun addEndColorToCenter(times: Int) {
        drawableColors?.let {
            addCenterColor(it.last(), times)
        }
    }

    fun addCenterColor(centerColor: Int) {
        // With times 1 this inserts two copies of the colour.
        addCenterColor(centerColor, 1)
    }

    /**
     * Builds the first stored colour, then times + 1 copies of centerColor because 0..times is
     * inclusive, then the last stored colour. For stored [A, B] and times 2 the result is [A, C,
     * C, C, B]. It starts from drawableColors, not the drawable's current colours, so each call
     * replaces earlier center colours. It does nothing while drawableColors is null.
     */
    fun addCenterColor(centerColor: Int, times: Int) {
        drawableColors?.let { colors ->
            val list = ArrayList<Int>().also {
                it.add(colors.first())
                for (i in 0..times) {
                    it.add(centerColor)
                }
                it.add(colors.last())
            }
            drawable.colors = list.toIntArray()
            setRippleDrawable()
        }
    }

    /**
     * Swaps only the first two stored colours and drops any center colours. drawableColors is
     * kept, so a second call gives the same flipped gradient. A single stored colour is left
     * unchanged.
     */
    fun flipColors() {
        drawableColors?.let {
            if (it.size > 1) {
                val startColor = it[0]
                val endColor = it[1]
                drawable.colors = intArrayOf(endColor, startColor)
                background = RippleDrawable(rippleColorStateList, drawable, drawable)
            }
        }
    }

    /**
     * Called through updateStateIfChanged in the extensions; with no listener set, these relays do
     * nothing.
     */
    fun onAttachedAndVisible() {
        attachStateListener?.onAttachedAndVisible()
    }

    fun onAttachedAndNotVisible() {
        attachStateListener?.onAttachedAndNotVisible()
    }

    fun onDetached() {
        attachStateListener?.onDetached()
    }

    fun onDestroyed() {
        attachStateListener?.onDestroyed()
    }
}
