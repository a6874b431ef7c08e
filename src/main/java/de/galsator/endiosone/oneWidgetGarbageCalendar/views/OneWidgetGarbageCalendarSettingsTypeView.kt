/*
 * A settings row for one garbage type: an icon, a label and a switch. At construction the row
 * inflates its own layout into itself. Each setter then finds its child by id and updates it, so
 * each one relies on that inflation having run. The icon shows a vertical oval gradient, and it is
 * tinted black when the start colour is bright. Switch clicks are passed to a SwitchListener, and
 * hasType reads the switch state back.
 */
package de.galsator.endiosone.oneWidgetGarbageCalendar.views

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import de.galsator.endiosone.foundation.views.OneSwitch
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.oneWidgetGarbageCalendar.R
import de.galsator.endiosone.oneWidgetGarbageCalendar.utils.OneWidgetGarbageCalendarHelper

class OneWidgetGarbageCalendarSettingsTypeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, id: Long?) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Takes the id constructor argument in init; stays null when none is given.
     */
    var id: Long? = null

    fun setIcon(startColor: Int, endColor: Int) {
        val colors = intArrayOf(startColor, endColor)

        val gradientDrawable = GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                colors)

        gradientDrawable.shape = GradientDrawable.OVAL

        findViewById<ImageView>(R.id.typeIconView).background = gradientDrawable

        // Only bright start colours get the black tint; for other colours the icon's existing
        // filter is left as it is.
        if (OneWidgetGarbageCalendarHelper.isBrightColor(startColor)) {
            findViewById<ImageView>(R.id.typeIconView).setColorFilter(Color.BLACK)
        }
    }

    fun setType(type: String) {
        findViewById<OneTextView>(R.id.typeText).text = type
    }

    fun setHasType(hasType: Boolean) {
        findViewById<OneSwitch>(R.id.typeSwitch).isChecked = hasType
    }

    fun hasType(): Boolean {
        return findViewById<OneSwitch>(R.id.typeSwitch).isChecked
    }

    fun setSwitchListener(listener: SwitchListener) {
        // The callback gets no checked value, so the listener has to call hasType() to learn the
        // new state.
        findViewById<OneSwitch>(R.id.typeSwitch).setOnClickListener { listener.onSwitchClicked() }
    }

    /**
     * Inflation attaches the layout's children to this view; the findViewById calls in every other
     * method depend on it.
     */
    init {
        this.id = id
        inflate(context, R.layout.one_widget_garbage_calendar_settings_type_view, this)
    }

    interface SwitchListener {
        fun onSwitchClicked()
    }
}
