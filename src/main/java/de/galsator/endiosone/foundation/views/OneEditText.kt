/*
 * An edit text that puts a clear icon in the end compound-drawable slot whenever it holds text and
 * a clear drawable is set, and shows the caller's own end drawable otherwise. The constructor
 * reads drawables and styling from XML and builds a ripple background over a shape whose fill
 * depends on the enabled state. Text edits, setText and the relative drawable setter all go
 * through setDrawables to keep the end slot in sync. On a touch-up the position is recorded, and
 * performClick compares it with the end drawable's area to clear the text, report a drawable click
 * or report a text-area click to the listener.
 */
package de.galsator.endiosone.foundation.views

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.TextView

import androidx.core.content.ContextCompat

import de.galsator.endiosone.foundation.theme.domain.style.OneStyles
import de.galsator.endiosone.foundation.theme.utils.toPx
import de.galsator.endiosone.foundation.views.contracts.OneViewComponentEditText

import kotlin.ReplaceWith

import org.koin.core.KoinComponent
import org.koin.core.inject

@Suppress("DEPRECATION")
@Deprecated("Please use @see de.galsator.endiosone.foundation.views.OneTextInputEditText inside a " +
        "@see de.galsator.endiosone.foundation.views.OneTextInputLayout instead",
    level = DeprecationLevel.WARNING,
    replaceWith = ReplaceWith(
        "de.galsator.endiosone.foundation.views.OneTextInputEditText"
    ))
/**
 * An [OneViewComponentEditText] which uses a clear button as drawable end any needs to be clicked directly
 * to clear the text.
 *
 * You can set the icon tint or use the default color.
 * Set a click listener to this view if you got a drawable clicked event if you're using a custom drawable.
 * Then refer the clicked event to the [OneEditText].
 */
class OneEditText : OneViewComponentEditText, KoinComponent {

    /**
     * Resolved lazily through Koin, and read only when not in edit mode, so the layout preview
     * path never touches it.
     */
    private val style: Lazy<OneStyles> = inject()

    /**
     * Serves as both the content and the mask of the ripple background; setCornerRadius changes it
     * in place.
     */
    private val drawable: GradientDrawable = GradientDrawable()
    /**
     * The pressed state gets a translucent black and every other state gets transparent; the empty
     * state set matches anything, so it must stay last.
     */
    private var rippleColorStateList: ColorStateList = ColorStateList(
        arrayOf(
            intArrayOf(android.R.attr.state_pressed),
            intArrayOf()
        ), intArrayOf(
            ContextCompat.getColor(context, R.color.black_very_transparent),
            ContextCompat.getColor(context, R.color.transparent)
        )
    )

    /**
     * The last ACTION_UP position in view coordinates; performClick reads whatever was stored
     * last, starting at (0,0).
     */
    private var lastTouch: PointF = PointF()

    /**
     * These are the caller's drawables, kept apart from what is shown so the end slot can be
     * restored once the clear icon is hidden.
     */
    var drawableTop: Drawable? = null
    var drawableBottom: Drawable? = null
    var drawableStart: Drawable? = null
    var drawableEnd: Drawable? = null
    /**
     * Comes only from the XML attribute; while it is null no clear icon is shown and end taps are
     * reported as drawable clicks.
     */
    private var clearDrawable: Drawable? = null

    /**
     * A listener for click and clear events on this [OneEditText].
     */
    var listener: OneEditTextClickListener? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, android.R.attr.editTextStyle)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val a = context.theme
            .obtainStyledAttributes(attrs, R.styleable.OneEditText, 0, 0)
        try {
            drawableTop = a.getDrawable(R.styleable.OneEditText_android_drawableTop)
            drawableBottom = a.getDrawable(R.styleable.OneEditText_android_drawableBottom)
            drawableStart = a.getDrawable(R.styleable.OneEditText_android_drawableStart)
            // drawableLeft is used only when drawableStart is not given; the same fallback applies
            // to end and right below.
            if (drawableStart == null) drawableStart = a.getDrawable(R.styleable.OneEditText_android_drawableLeft)
            drawableEnd = a.getDrawable(R.styleable.OneEditText_android_drawableEnd)
            if (drawableEnd == null) drawableEnd = a.getDrawable(R.styleable.OneEditText_android_drawableRight)

            clearDrawable = a.getDrawable(R.styleable.OneEditText_one_edit_text_clear_drawable)

            // The fill is translucent white when disabled (negated state) and white otherwise; the
            // catch-all empty set must come after the disabled entry.
            drawable.setColor(
                ColorStateList(
                    arrayOf(
                        intArrayOf(-android.R.attr.state_enabled),
                        intArrayOf()
                    ),
                    intArrayOf(
                        ContextCompat.getColor(context, R.color.white_transparent),
                        ContextCompat.getColor(context, R.color.white)
                    )
                )
            )
            // Passing the shape as the mask clips the ripple to its rounded outline.
            background = RippleDrawable(rippleColorStateList, drawable, drawable)

            // The corner radius and icon tint attributes are read only in the layout editor, with
            // half a grid unit and colorPrimary as defaults; at runtime the injected style decides
            // them.
            if (!isInEditMode) {
                style.value.editText.applyTo(this)
            } else {
                setCornerRadius(
                    a.getDimensionPixelSize(
                        R.styleable.OneEditText_one_edit_text_corner_radius,
                        resources.getDimensionPixelSize(R.dimen.half_grid_unit)
                    )
                )
                setIconTint(
                    a.getColor(
                        R.styleable.OneEditText_one_edit_text_icon_tint,
                        ContextCompat.getColor(context, R.color.colorPrimary)
                    )
                )
            }
        } finally {
            // Done in finally so the TypedArray is returned even when a lookup throws.
            a.recycle()
        }
    }

    override fun onFocusChanged(focused: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect)
        // Forwarded after super so the view's own focus state is already updated when the listener
        // runs.
        listener?.onFocusChanged(focused)
    }

    override fun onTextChanged(s: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(s, start, lengthBefore, lengthAfter)
        // Re-run on each edit, so the clear icon appears with the first character and disappears
        // when the text is emptied.
        setDrawables()
    }

    override fun setText(text: CharSequence?, type: TextView.BufferType?) {
        super.setText(text, type)
        setDrawables()
    }

    private fun setDrawables() {
        // Example: with the text empty, the caller's end drawable is shown; after typing "a" with
        // a clear drawable set, the clear icon takes the end slot.
        if (text.isNullOrEmpty() || clearDrawable == null) {
            setCompoundDrawablesWithIntrinsicBounds(drawableStart, drawableTop, drawableEnd, drawableBottom)
        } else {
            setCompoundDrawablesWithIntrinsicBounds(drawableStart, drawableTop, clearDrawable, drawableBottom)
        }
    }

    /**
     * Stores the values instead of applying them, so a later text change still decides whether the
     * end slot shows the clear icon; it calls the absolute setter, not super.
     */
    override fun setCompoundDrawablesRelativeWithIntrinsicBounds(start: Drawable?, top: Drawable?, end: Drawable?, bottom: Drawable?) {
        drawableStart = start
        drawableTop = top
        drawableEnd = end
        drawableBottom = bottom
        setDrawables()
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // The position is stored before super runs, because super may call performClick, which
        // needs this tap's position.
        if (event!!.action == MotionEvent.ACTION_UP) {
            lastTouch.set(event.x, event.y)
            // super.onTouchEvent clicks unless this tap takes the focus, so only then is it done here.
            if (isFocusable && isFocusableInTouchMode && !isFocused) performClick()
        }
        // Returning super's result keeps cursor placement, selection and focus handling.
        return super.onTouchEvent(event)
    }

    override fun performClick(): Boolean {
        // Super still notifies click listeners; its result is dropped and true is returned on
        // every path.
        super.performClick()

        // Example: width 400, end drawable 48 wide, padding 8 → taps at x ≥ 336 count as
        // end-drawable taps.
        val paddingDouble = this.compoundDrawablePadding * 2
        // Index 2 is the right slot, which holds whichever of the clear icon or the caller's end
        // drawable is currently shown.
        val drawableEnd = this.compoundDrawables[2]

        // check last touch for end drawable
        if (drawableEnd != null && lastTouch.x >= width - drawableEnd.bounds.width() - paddingDouble) {
            // handle clear button
            if (!text.isNullOrBlank() && this.clearDrawable != null) {
                if (clearDrawable != null) {
                    // Clearing fires onTextChanged, which swaps the clear icon back to the
                    // caller's end drawable.
                    text?.clear()
                    listener?.onTextCleared()
                }
            } else {
                // if there are no clear button shown, handle that click as standard drawable click event
                listener?.onDrawableClicked()
            }
        } else {
            // Reached for taps left of the end zone, or when no end drawable is shown at all.
            listener?.onTextAreaClicked()
        }
        return true
    }

    override fun setCornerRadius(cornerRadius: Int) {
        // The value goes through toPx before it is stored; the background is then rebuilt around
        // the updated shape.
        drawable.cornerRadius = cornerRadius.toPx().toFloat()
        background = RippleDrawable(rippleColorStateList, drawable, drawable)
    }

    override fun setIconTint(iconTint: Int) {
        // SRC_IN keeps the clear icon's alpha shape but paints it fully in the tint colour.
        clearDrawable?.colorFilter = PorterDuffColorFilter(iconTint, PorterDuff.Mode.SRC_IN)
        // A single-state list matches every state, so the other compound drawables take the same
        // tint.
        this.compoundDrawableTintList = ColorStateList(
            arrayOf(intArrayOf()),
            intArrayOf(iconTint)
        )
    }

    /**
     * Sets a [OneEditTextClickListener] for this [OneEditText] to handle clicks.
     */
    fun setOnEditTextClickListener(clickListener: OneEditTextClickListenerAdapter) {
        // Replaces any earlier listener; only one listener is kept at a time.
        listener = clickListener
    }

    /**
     * Sets callback listener for this [OneEditText] to handle clicks.
     */
    fun setListener(textCleared: () -> Unit = {},
                    textAreaClicked: () -> Unit = {},
                    drawableClicked: () -> Unit = {},
                    focusChanged: (Boolean) -> Unit = { }) {
        // Every lambda defaults to a no-op, so callers pass only the events they care about.
        setOnEditTextClickListener(object : OneEditTextClickListenerAdapter {
            override fun onTextCleared() {
                textCleared()
            }

            override fun onTextAreaClicked() {
                textAreaClicked()
            }

            override fun onDrawableClicked() {
                drawableClicked()
            }

            override fun onFocusChanged(focused: Boolean) {
                focusChanged(focused)
            }
        })
    }

    /**
     * Classic Click Listener for [OneEditText]
     */
    interface OneEditTextClickListener {
        /**
         * Event that the text cleared.
         */
        fun onTextCleared()

        /**
         * Event that the drawable end was clicked.
         */
        fun onDrawableClicked()

        /**
         * Event that the text area was clicked.
         */
        fun onTextAreaClicked()

        /**
         * Event that the focus changed.
         */
        fun onFocusChanged(focused: Boolean)
    }

    /**
     * Empty default bodies let an implementation override only the callbacks it needs.
     */
    interface OneEditTextClickListenerAdapter : OneEditTextClickListener {
        override fun onTextCleared() { }
        override fun onDrawableClicked() { }
        override fun onTextAreaClicked() { }
        override fun onFocusChanged(focused: Boolean) { }
    }
}
