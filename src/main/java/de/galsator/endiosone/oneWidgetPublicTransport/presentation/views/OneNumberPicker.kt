/*
 * Tints a NumberPicker's selection divider and wheel text with one color whenever `color` is
 * assigned. On API 29 and later the setter uses the public divider-height and text-color methods.
 * Below that it lazily reads the picker's private paint and divider objects by field name,
 * recolors them, then recolors the child EditText and redraws.
 */
package de.galsator.endiosone.oneWidgetPublicTransport.presentation.views

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet
import android.widget.EditText
import android.widget.NumberPicker

class OneNumberPicker(context: Context, attrs: AttributeSet?) : NumberPicker(context, attrs) {

    // Private NumberPicker fields are read via reflection to tint the picker before API 29
    private val wheelPaint: Paint? by lazy {
        // Fields are matched by exact name; a missing field or a failed cast leaves the property
        // null, and the matching tint step is then skipped.
        NumberPicker::class.java.declaredFields.firstOrNull { it.name == "mSelectorWheelPaint" }
            ?.let {
                try {
                    // The fields are private, so reading them without this throws, which the catch
                    // turns into null.
                    it.isAccessible = true
                    it.get(this@OneNumberPicker) as Paint
                } catch (e: Exception) {
                    null
                }
            }
    }
    private val divider: Drawable? by lazy {
        NumberPicker::class.java.declaredFields.firstOrNull { it.name == "mSelectionDivider" }
            ?.let {
                try {
                    it.isAccessible = true
                    it.get(this@OneNumberPicker) as Drawable
                } catch (e: Exception) {
                    null
                }
            }
    }

    /**
     * A property initializer does not run the setter, so no tint is applied until `color` is
     * assigned.
     */
    var color: Int = Color.WHITE
        set(value) {
            field = value
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // On these versions the divider is hidden by giving it zero height rather than
                // tinted.
                setSelectionDividerHeight(0)
                setTextColor(color)
            } else {
                // SRC_IN keeps the divider's shape and fills its visible pixels with the chosen
                // color.
                divider?.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
                updateTextAttributes()
            }
        }

    init {
        if (isInEditMode) {
            // Assigning here runs the setter, so layout previews show a red picker.
            color = Color.RED
        }
    }

    private fun updateTextAttributes() {
        // The local copy lets the null check smart-cast, which a delegated property does not
        // allow.
        val wheelPaint = wheelPaint
        if (wheelPaint != null) {
            wheelPaint.color = color

            val text: EditText? = (0 until childCount).map { getChildAt(it) as? EditText }.firstOrNull()
            if (text != null) {
                text.setTextColor(color)
                // The wheel is drawn with the paint, so a redraw is needed for the new color to
                // appear.
                invalidate()
            }
        }
    }
}
