/*
 * Shows a product as an info row with its title, icon and a radio button in the row's right
 * placeholder, and reports to a listener when that button becomes checked. setup must run before
 * setChecked, which reads the placeholder's first child as the radio button.
 */
package de.galsator.oneWidgetAnyline.ui.views

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import de.galsator.endiosone.foundation.views.OneRadioButton
import de.galsator.endiosone.foundation.views.info.viewstate.OneHeaderViewState
import de.galsator.endiosone.foundation.views.row.viewstate.OneItemInfoIconViewState
import de.galsator.endiosone.foundation.views.row.viewstate.OneItemInfoRowViewState
import de.galsator.endiosone.foundation.views.utils.visible
import de.galsator.oneWidgetAnyline.R
import de.galsator.oneWidgetAnyline.domain.models.ProductModel

import kotlinx.android.synthetic.main.view_anyline_product_radio_button_layout.view.*

class ProductRadioButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    // Null until setup; read when the button becomes checked.
    private var onProductCheckListener: OnProductCheckListener? = null

    init {
        inflate(context, R.layout.view_anyline_product_radio_button_layout, this)
    }

    fun setup(productModel: ProductModel, isLast: Boolean, listener: OnProductCheckListener) {

        onProductCheckListener = listener

        // A divider is drawn for every row except the last.
        view_antline_meter_info_row.setup(
            OneItemInfoRowViewState(
                headerState = OneHeaderViewState(productModel.title),
                iconViewState = OneItemInfoIconViewState(iconUrl = productModel.icon),
                hasDivider = !isLast
            )
        )

        view_antline_meter_info_row.placeholderRight.apply {
            val button = OneRadioButton(this@ProductRadioButton.context).apply {
                isChecked = false
                // Only a change to checked is reported, and it passes this view's own id rather
                // than anything from the product model, so the receiver tells rows apart by view
                // id.
                setOnCheckedChangeListener { _, isChecked ->
                    if (isChecked) {
                        onProductCheckListener?.onProductChecked(this@ProductRadioButton.id)
                    }
                }
            }
            addView(button)
            visible()
        }
    }

    fun setChecked(isChecked: Boolean) {
        // Treats the placeholder's first child as the button added in setup.
        view_antline_meter_info_row.placeholderRight.getChildAt(0).apply {
            (this as OneRadioButton).isChecked = isChecked
        }
    }

    // Returns the title as displayed in the header, which setup takes from the product model.
    fun getTitle() = view_antline_meter_info_row.headerView.text.toString()
}
