/*
 * Shows an address bottom sheet with a title, an optional subtitle, an address text field and a
 * confirm button, and lets callers set their text, listeners and button state. Bottom sheet
 * behaviour is attached only after the view is attached to a window, and only when its direct
 * parent is a CoordinatorLayout. Before that, or under any other parent, expand and collapse do
 * nothing. Each setter looks up its child view by id on every call instead of holding references.
 */
package de.galsator.endiosone.foundation.views.pickers.address

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.google.android.material.bottomsheet.BottomSheetBehavior

import de.galsator.endiosone.foundation.views.OneButton
import de.galsator.endiosone.foundation.views.OneTextInputEditText
import de.galsator.endiosone.foundation.views.OneTextInputLayout
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.foundation.views.pickers.R
import de.galsator.endiosone.foundation.views.utils.visible

class AddressBottomSheetPicker @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Stays null until the view is attached under a CoordinatorLayout, so the safe calls in expand
     * and collapse quietly do nothing without it.
     */
    private var bottomSheetBehavior: BottomSheetBehavior<AddressBottomSheetPicker>? = null

    init {
        inflate(context, R.layout.one_picker_address_bottom_sheet, this)
    }

    /**
     * Attaching is the first point at which the parent is known, because it is still null while
     * init runs.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        setBehaviour()
    }

    private fun setBehaviour() {
        // BottomSheetBehavior.from needs CoordinatorLayout layout params, so the parent check
        // keeps it from being called under any other container.
        if (parent != null && parent is CoordinatorLayout) {
            bottomSheetBehavior = BottomSheetBehavior.from(this)
        }
    }

    fun expand() {
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
    }

    fun collapse() {
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
    }

    fun setTitle(title: String?) {
        findViewById<OneTextView>(R.id.one_address_bottom_sheet_picker_title).text = title
    }

    /**
     * The subtitle is made visible by any call, even one passing null, and nothing in this view
     * hides it again.
     */
    fun setSubtitle(subTitle: String?) {
        findViewById<OneTextView>(R.id.one_address_bottom_sheet_picker_subtitle).visible()
        findViewById<OneTextView>(R.id.one_address_bottom_sheet_picker_subtitle).text = subTitle
    }

    /**
     * As with the subtitle, calling this once shows the input layout for good, whatever hint is
     * passed.
     */
    fun setHint(hint: String?) {
        findViewById<OneTextInputLayout>(R.id.one_address_bottom_sheet_picker_text_layout).visible()
        findViewById<OneTextInputLayout>(R.id.one_address_bottom_sheet_picker_text_layout).hint =
            hint
    }

    /**
     * Reads the field's current text at call time, so it reflects typing as well as setAddress.
     */
    fun getAddress(): String {
        return findViewById<OneTextInputEditText>(R.id.one_address_bottom_sheet_picker_text_view).text.toString()
    }

    fun setAddress(address: String?) {
        findViewById<OneTextInputEditText>(R.id.one_address_bottom_sheet_picker_text_view).visible()
        findViewById<OneTextInputEditText>(R.id.one_address_bottom_sheet_picker_text_view).setText(
            address
        )
    }

    /**
     * The field doubles as a tap target, and the callback receives the tapped view.
     */
    fun setAddressClickListener(l: (View) -> Unit) {
        findViewById<OneTextInputEditText>(R.id.one_address_bottom_sheet_picker_text_view).setOnClickListener {
            l(
                it
            )
        }
    }

    fun setConfirmClickListener(l: (View) -> Unit) {
        findViewById<OneButton>(R.id.one_address_bottom_sheet_picker_button).setOnClickListener {
            l(
                it
            )
        }
    }

    /**
     * Enabling and disabling only change the button state and leave any listener set by
     * setConfirmClickListener in place.
     */
    fun enableButton() {
        findViewById<OneButton>(R.id.one_address_bottom_sheet_picker_button).isEnabled = true
    }

    fun disableButton() {
        findViewById<OneButton>(R.id.one_address_bottom_sheet_picker_button).isEnabled = false
    }

}
