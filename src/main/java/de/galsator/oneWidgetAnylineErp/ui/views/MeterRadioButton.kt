/*
 * Shows one meter as an info row with its type name, tariff name and type icon, plus a radio
 * button on the right that reports checks to a listener. setup must run before setChecked, because
 * setChecked reads the radio button as the first child of the row's right placeholder, which setup
 * adds. Calling setup again adds another radio button to the placeholder, while setChecked still
 * reaches only the first.
 */
package de.galsator.oneWidgetAnylineErp.ui.views

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import de.galsator.endiosone.foundation.views.OneRadioButton
import de.galsator.endiosone.foundation.views.info.viewstate.OneHeaderViewState
import de.galsator.endiosone.foundation.views.row.OneItemInfoRowView
import de.galsator.endiosone.foundation.views.row.viewstate.OneItemInfoIconViewState
import de.galsator.endiosone.foundation.views.row.viewstate.OneItemInfoRowViewState
import de.galsator.endiosone.foundation.views.utils.visible
import de.galsator.oneWidgetAnylineErp.R
import de.galsator.oneWidgetAnylineErp.ui.config.page.icons.Icons
import de.galsator.oneWidgetAnylineErp.ui.viewstates.MeterViewState
import de.galsator.oneWidgetAnylineErp.ui.viewstates.getTypeName

class MeterRadioButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Read when a button's check callback fires, so a check reports to whichever listener the
     * latest setup call passed.
     */
    private var onProductCheckListener: OnMeterCheckListener? = null

    init {
        inflate(context, R.layout.view_anyline_erp_meter_radio_button_layout, this)
    }

    fun setup(
        meter: MeterViewState, icons: Icons, isLast: Boolean, listener: OnMeterCheckListener
    ) {
        onProductCheckListener = listener
        findViewById<OneItemInfoRowView>(R.id.view_antline_erp_meter_info_row)
            .setup(
                OneItemInfoRowViewState(
                    headerState = OneHeaderViewState(
                        header = meter.getTypeName(),
                        subHeader = meter.tariff?.name.orEmpty()
                    ), iconViewState = OneItemInfoIconViewState(
                        iconUrl = icons.getIconByType(meter.type)
                    ), hasDivider = isLast.not()
                )
            )

        findViewById<OneItemInfoRowView>(R.id.view_antline_erp_meter_info_row)
            .placeholderRight
            .addView(
                OneRadioButton(context)
                    .apply {
                        isChecked = false
                        // Only a change to checked notifies the listener; setChecked(true) on an
                        // unchecked button notifies it too, while unchecking reports nothing.
                        setOnCheckedChangeListener { _, isChecked ->
                            if (isChecked) {
                                onProductCheckListener?.onMeterChecked(meter)
                            }
                        }
                    })

        findViewById<OneItemInfoRowView>(R.id.view_antline_erp_meter_info_row)
            .placeholderRight
            .visible()
    }

    fun setChecked(isChecked: Boolean) {
        (findViewById<OneItemInfoRowView>(R.id.view_antline_erp_meter_info_row)
            .placeholderRight
            .getChildAt(0) as OneRadioButton)
            .isChecked = isChecked
    }
}
