/*
 * A settings row inflates a layout holding an icon, a text label and a switch, then looks up each
 * child by id on every call. `setType` stores the type and shows it as the label. `hasType` and
 * `setHasType` read and write the switch state. The listener reports user clicks on the switch.
 */
package de.galsator.endiosone.oneWidgetPublicTransport.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import de.galsator.endiosone.foundation.views.OneSwitch
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.oneWidgetPublicTransport.R

class SettingsTypeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Reading this before `setType` has been called throws UninitializedPropertyAccessException.
     */
    lateinit var tripType: String

    init {
        // Inflating with this view as root attaches the children, so the findViewById calls below
        // can resolve them.
        inflate(context, R.layout.one_widget_public_transport_settings_type_view, this)
    }

    fun setIcon(@DrawableRes imageResource: Int) {
        this.findViewById<ImageView>(R.id.typeIconView)
            .setImageResource(imageResource)
    }

    fun setType(type: String) {
        tripType = type
        val string = type
        this.findViewById<OneTextView>(R.id.typeText).text = string
    }

    fun setHasType(hasType: Boolean) {
        this.findViewById<OneSwitch>(R.id.typeSwitch).isChecked = hasType
    }

    fun hasType(): Boolean {
        return this.findViewById<OneSwitch>(R.id.typeSwitch).isChecked
    }

    interface SwitchListener {
        fun onSwitchClicked()
    }

    fun setSwitchListener(listener: SwitchListener) {
        // This is a click listener, so setting `isChecked` through `setHasType` does not trigger
        // it, and each call replaces the previous listener.
        this.findViewById<OneSwitch>(R.id.typeSwitch).setOnClickListener {
            listener.onSwitchClicked()
        }
    }
}
