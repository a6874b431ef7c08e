/*
 * Callback through which a meter row reports that its radio button was checked.
 */
package de.galsator.oneWidgetAnylineErp.ui.views

import de.galsator.oneWidgetAnylineErp.ui.viewstates.MeterViewState

interface OnMeterCheckListener {
    fun onMeterChecked(meter: MeterViewState)
}
