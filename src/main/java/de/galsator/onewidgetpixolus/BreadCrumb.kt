/*
 * Draws a horizontal row of breadcrumb shapes. The current crumb is wide, filled with the selected
 * colour and shows its title, while the others share the remaining width and show only the idle
 * colour. onMeasure works out the two widths from the view width and the item count, and
 * calculatePaths lays each item out from left to right, storing its outline path and touch
 * rectangle. onDraw only reads those stored paths. setSelectedPosition changes currentItem and
 * rebuilds the paths, and touch events only change the flags on each item.
 */
package de.galsator.onewidgetpixolus

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import de.galsator.endiosone.foundation.components.ThemeComponent

class BreadCrumb : View{
    /**
     * Both widths stay 0 until onMeasure runs.
     */
    private var idleWidth = 0 //width of each idle item
    private var activeWidth = 0 //width of the current item
    private var paddingMedium = 0
    private var cornerRadiusSmall = 0f

    private lateinit var textPaint: Paint
    private lateinit var selectedPaint: Paint
    private lateinit var idlePaint: Paint

    /**
     * Both colours are set only by setAttributes, so with the one-argument constructor they stay
     * 0.
     */
    private var idleColor = 0
    private var selectedColor = 0
    private val items = arrayListOf<BreadcrumbItem>()
    /**
     * In the shown code these defaults are drawn only in the layout editor preview.
     */
    private var crumbTitles = arrayOf("Crumb A", "Crumb B", "Crumb C", "Crumb D")
    private var mContext: Context? = null
    /**
     * It can also come from the Indicator_currentItem XML attribute, which defaults to 0.
     */
    var currentItem = 0
        private set

    constructor(context: Context) : super(context) {
        mContext = context
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        mContext = context
        setAttributes(context, attrs)
        setCurrentItem(context, attrs)
        init()
    }

    /**
     * The order matters: colours and currentItem have to be set before init() builds the paints
     * from them.
     */
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        mContext = context
        setAttributes(context, attrs)
        setCurrentItem(context, attrs)
        init()
    }

    /**
     * Both colours come from ThemeComponent, not from the typed array. The array is still obtained
     * and then recycled in finally.
     */
    private fun setAttributes(context: Context, attrs: AttributeSet) {

        //style them
        val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.Breadcrumb, 0, 0)

        try {
            idleColor = ThemeComponent.commonColors.primary
            selectedColor = ThemeComponent.commonColors.secondary
        } finally {
            typedArray.recycle()
        }
    }

    private fun setCurrentItem(context: Context, attrs: AttributeSet){
        val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.Indicator, 0, 0)
        try {
            currentItem = typedArray.getInt(R.styleable.Indicator_currentItem,0)
        } finally {
            typedArray.recycle()
        }
    }

    private fun init() {
        // Despite the field's name, the value is read from padding_small.
        paddingMedium = resources.getDimension(R.dimen.padding_small).toInt()
        val font = ThemeComponent.attributes.common.fonts["headline4"]
        val textColor = font?.textColor
        val textSize = font?.textSizeSP
        cornerRadiusSmall = resources.getDimension(R.dimen.corner_radius_small)

        textPaint = Paint().apply {
            color = textColor ?: Color.BLACK
            // This requires the theme to define a "headline4" font with a text size, because the
            // !! throws otherwise.
            this.textSize = textSize!!
            isAntiAlias = true
        }

        idlePaint = Paint().apply {
            color = idleColor
            isAntiAlias = true
        }

        selectedPaint = Paint().apply {
            color = selectedColor
            isAntiAlias = true
        }

        if (isInEditMode) {
            addItems(crumbTitles)
            setSelectedPosition(currentItem)
        }
    }

    /**
     * Items are appended to any that already exist, so a second call adds a second set. The widths
     * and paths are only rebuilt by the next onMeasure or setSelectedPosition.
     */
    fun setCrumbTitles(titles: Array<String>) {
        crumbTitles = titles
        addItems(titles)
    }

    private fun addItems(titles: Array<String>) {
        val length = titles.size
        for (i in 0 until length) {
            val item = BreadcrumbItem()
            item.title = titles[i]
            item.position = i
            // Only the item at index 1 starts flagged as selected. Drawing depends on currentItem,
            // not on this flag.
            if (i == 1){
                item.isSelected = true
            }
            items.add(item)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)

        //calculate size of active and idle size
        activeWidth = width/2 - (paddingMedium *2)
        // With a single item there are no idle crumbs, so idle falls back to the active width.
        // Example: width 1000, padding 16 gives active 500 - 32 = 468, and with 4 items idle is
        // 468 / 3 = 156.
        idleWidth = if (items.size > 1) activeWidth / (items.size - 1) else activeWidth
        calculatePaths(height)

        //set dimensions
        setMeasuredDimension(width, height)
    }

    /**
     * Each crumb starts one padding to the right of where the previous one ended. Example: width
     * 1000, padding 16, four items and currentItem 1 give item 0 from x 16 to 156, item 1 from 188
     * to 640, item 2 from 672 to 812 and item 3 from 844 to 984.
     */
    private fun calculatePaths(parentHeight: Int) {
        var firstX = paddingMedium
        val centerY = parentHeight / 2
        for (item in items) {
            //set item size
            if (item.position == currentItem) {
                item.width = activeWidth
            } else {
                item.width = idleWidth
            }
            // This holds the left x; onDraw adds half the width to find the text centre.
            item.centerX = firstX //used for determining x coordinate of text

            // The right edge is pulled in by one padding. The arrow tip then reaches 1.5 paddings
            // beyond it, into the gap before the next crumb.
            val lastX = firstX + item.width - paddingMedium //end path

            //set touch target
            item.setBackground(firstX.toFloat(), paddingMedium.toFloat(), lastX.toFloat(), (parentHeight - paddingMedium).toFloat())

            //create shape
            val path = Path()
            // The first crumb has rounded left corners and a right arrow, the last has a left
            // notch and rounded right corners, and the ones between have a notch and an arrow. A
            // single item matches position 0 and is drawn as the first shape.
            if (item.position == 0) { //first
                path.moveTo(firstX.toFloat(), (paddingMedium + cornerRadiusSmall).toFloat()) // Top-left corner
                path.quadTo(firstX.toFloat(), paddingMedium.toFloat(), firstX + cornerRadiusSmall, paddingMedium.toFloat()) // Rounded corner
                path.lineTo((lastX - paddingMedium).toFloat(), paddingMedium.toFloat()) // Top-right corner
                path.lineTo(lastX + paddingMedium * 1.5f, centerY.toFloat()) // Arrow tip on the right
                path.lineTo((lastX - paddingMedium).toFloat(), (parentHeight - paddingMedium).toFloat()) // Bottom-right corner
                path.lineTo((firstX + cornerRadiusSmall).toFloat(), (parentHeight - paddingMedium).toFloat()) // Bottom-left corner
                path.quadTo(firstX.toFloat(), (parentHeight - paddingMedium).toFloat(), firstX.toFloat(), (parentHeight - paddingMedium - cornerRadiusSmall).toFloat()) // Rounded corner
            } else if (item.position == items.size - 1) { //last item
                // The left edge starts two paddings before firstX, so it tucks under the previous
                // crumb's arrow, and the notch at firstX + 0.5 padding fits around that arrow's
                // tip.
                path.moveTo((firstX - paddingMedium * 2).toFloat(), paddingMedium.toFloat()) // Top-left corner
                path.lineTo((lastX - cornerRadiusSmall).toFloat(), paddingMedium.toFloat()) // Top-right corner
                path.quadTo(lastX.toFloat(), paddingMedium.toFloat(), lastX.toFloat(), paddingMedium + cornerRadiusSmall) // Rounded corner
                path.lineTo(lastX.toFloat(), parentHeight - paddingMedium - cornerRadiusSmall) // Bottom-right corner
                path.quadTo(lastX.toFloat(), (parentHeight - paddingMedium).toFloat(), lastX - cornerRadiusSmall, (parentHeight - paddingMedium).toFloat()) // Rounded corner
                path.lineTo((firstX - paddingMedium * 2).toFloat(), (parentHeight - paddingMedium).toFloat()) // Bottom-left corner
                path.lineTo(firstX + paddingMedium * 0.5f, centerY.toFloat()) // Notch on the left
            } else { //items between first and last
                path.moveTo((firstX - paddingMedium * 2).toFloat(), paddingMedium.toFloat()) // Top-left corner
                path.lineTo((lastX - paddingMedium).toFloat(), paddingMedium.toFloat()) // Top-right corner
                path.lineTo(lastX + paddingMedium * 1.5f, centerY.toFloat()) // Arrow tip on the right
                path.lineTo((lastX - paddingMedium).toFloat(), (parentHeight - paddingMedium).toFloat()) // Bottom-right corner
                path.lineTo((firstX - paddingMedium * 2).toFloat(), (parentHeight - paddingMedium).toFloat()) // Bottom-left corner
                path.lineTo(firstX + paddingMedium * 0.5f, centerY.toFloat()) // Notch on the left
            }
            path.close() //connect path
            item.backgroundPath = path
            // The next crumb starts one padding after this one's full width.
            firstX += item.width + paddingMedium
        }
    }

    /**
     * The paths and widths come from the last calculatePaths, so items added since then have empty
     * paths and a width of 0.
     */
    public override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val centerY = height / 2
        val rect = Rect()
        for (item in items) {
            if (item.position == currentItem) {
                //draw background
                val path = item.backgroundPath
                canvas.drawPath(path, selectedPaint)

                //draw text
                val center = item.centerX + item.width / 2
                // item.title has to be non-null for the current item, or the !! throws.
                textPaint.getTextBounds(item.title, 0, item.title!!.length, rect)
                // The baseline is set to centerY plus a third of the text height, using integer
                // division. Example: a text height of 30 puts the baseline 10 pixels below the
                // centre.
                val textHeight = rect.height()
                canvas.drawText(
                        item.title!!,
                        (center - rect.width() / 2).toFloat(),
                        (centerY + textHeight / 3).toFloat(),
                        textPaint
                )
            } else {
                //draw background
                val path = item.backgroundPath
                canvas.drawPath(path, idlePaint)
            }
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            // Returning true for ACTION_DOWN is what makes the view receive the ACTION_UP that
            // follows.
            MotionEvent.ACTION_DOWN -> {
                for (item in items) {
                    // Locked items ignore touches but are still drawn.
                    if (item.isLocked) {
                        continue
                    }
                    if (item.overlaps(event.x, event.y)) {
                        item.isPressed = true
                        invalidate()
                    }
                }
                return true
            }
            MotionEvent.ACTION_UP -> {
                for (item in items) {
                    // The pressed flag is cleared on every item, locked ones included, before the
                    // hit test.
                    item.isPressed = false
                    if (item.isLocked) continue
                    if (item.overlaps(event.x, event.y)) {
                        // This sets only the flag. currentItem, the paths and the drawing stay as
                        // they were.
                        item.isSelected = true
                    }
                }
                return true
            }
            else -> return false
        }
    }

    /**
     * Widths and paths are built in onMeasure and rebuilt here for the new currentItem before
     * redrawing.
     */
    fun setSelectedPosition(position: Int) {
        currentItem = position
        for (item in items) {
            // Every crumb up to and including the given position is flagged as selected, and the
            // ones after it are not.
            item.isSelected = item.position <= position
        }
        // This uses the current height, which is 0 before the first layout. onMeasure then
        // rebuilds the paths with the real size.
        calculatePaths(height)
        invalidate()
    }

    fun setItemLocked(position: Int) {
        // The position must be a valid index into items, or this throws IndexOutOfBoundsException.
        items[position].isLocked = true
    }

    private inner class BreadcrumbItem {
        var title: String? = null
        private val background = RectF()
        var backgroundPath = Path()
        var width = 0
        var centerX = 0
        var isSelected = false
        var isLocked = false
        var position = 0
        var isPressed = false

        fun setBackground(left: Float, top: Float, right: Float, bottom: Float) {
            // The Kotlin index operator calls RectF.set(left, top, right, bottom) and so stores
            // the whole touch rectangle.
            background[left, top, right] = bottom
        }

        fun overlaps(x: Float, y: Float): Boolean {
            // RectF.contains treats the right and bottom edges as outside, so a touch exactly on
            // them does not count.
            return background.contains(x, y)
        }

    }



}
