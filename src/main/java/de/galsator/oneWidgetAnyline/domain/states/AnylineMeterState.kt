/*
 * Combines five sub-states into one immutable value. Every field has a default, so
 * AnylineMeterState() gives an empty starting state, and any change needs copy.
 */
package de.galsator.oneWidgetAnyline.domain.states

data class AnylineMeterState(
    val selectedProductState: SelectedProductState = SelectedProductState(),
    val meterIdState: MeterIdState = MeterIdState(),
    val meterValueState: MeterValueState = MeterValueState(),
    val userInfoViewState: UserInfoViewState = UserInfoViewState(),
    val scanningMeterIdMethod: ScanningMeterIdMethod = ScanningMeterIdMethod()
)
