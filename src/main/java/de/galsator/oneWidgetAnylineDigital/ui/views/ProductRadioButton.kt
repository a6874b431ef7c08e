/*
 * Shows one product as a selectable row: the inflated info row carries the product's title and
 * icon, and setup adds a radio button to the row's right placeholder that reports its checking to
 * a listener with this view's id. setup must run before setChecked, which reaches that button as
 * the placeholder's first child, and getTitle reads the title back from the row's header.
 */
package de.galsator.oneWidgetAnylineDigital.ui.views

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import de.galsator.endiosone.foundation.views.OneRadioButton
import de.galsator.endiosone.foundation.views.info.viewstate.OneHeaderViewState
import de.galsator.endiosone.foundation.views.row.viewstate.OneItemInfoIconViewState
import de.galsator.endiosone.foundation.views.row.viewstate.OneItemInfoRowViewState
import de.galsator.endiosone.foundation.views.utils.visible
import de.galsator.oneWidgetAnylineDigital.domain.models.ProductModel
import kotlinx.android.synthetic.main.view_anyline_digital_product_radio_button_layout.view.*

class ProductRadioButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var onProductCheckListener: OnProductCheckListener? = null

    init {
        inflate(context, de.galsator.oneWidgetAnylineDigital.R.layout.view_anyline_digital_product_radio_button_layout, this)
    }

    // hasDivider is the inverse of isLast, so the last row of a list draws no divider.
    fun setup(productModel: ProductModel, isLast: Boolean, listener: OnProductCheckListener) {
        onProductCheckListener = listener
        view_antline_meter_info_row.setup(
            viewState = OneItemInfoRowViewState(
                headerState = OneHeaderViewState(
                    header = productModel.title
                ),
                iconViewState = OneItemInfoIconViewState(
                    iconUrl = productModel.icon
                ),
                hasDivider = !isLast
            )
        )
        view_antline_meter_info_row.placeholderRight.addView(
            OneRadioButton(context).apply {
                isChecked = false

                // Only a change to checked reaches the listener; unchecking, whether by the user
                // or through setChecked(false), reports nothing.
                setOnCheckedChangeListener { _, isChecked ->
                    if (isChecked) {
                        onProductCheckListener?.onProductChecked(this@ProductRadioButton.id)
                    }
                }
            }
        )

        view_antline_meter_info_row.placeholderRight.visible()
    }

    // Before setup the placeholder has no child, so getChildAt(0) gives null and the cast throws.
    fun setChecked(isChecked: Boolean) {
        (
            view_antline_meter_info_row
                .placeholderRight
                .getChildAt(0) as OneRadioButton
            ).isChecked = isChecked
    }

    fun getTitle(): String {
        return view_antline_meter_info_row.headerView.text.toString()
    }
}
