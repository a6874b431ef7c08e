package de.galsator.oneWidgetAnylineErp.ui.viewstates

/**
 * Represents the state of a selected meter, optional.
 * @param meterModel the meter model — can be null
 */
data class SelectedMeterState(
    val meterModel: MeterViewState? = null,
)
