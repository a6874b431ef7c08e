/*
 * Bundles the product, meter id, meter value, registration number and contact sub-states into one
 * immutable value, and because each part has a default, AnylineMeterState() starts fully empty.
 */
package de.galsator.oneWidgetAnylineDigital.domain.states

data class AnylineMeterState (
    val selectedProductState: SelectedProductState = SelectedProductState(),
    val meterIdState: MeterIdState = MeterIdState(),
    val meterValueState : MeterValueState = MeterValueState(),
    val registrationNumberState: RegistrationNumberState = RegistrationNumberState(),
    val userInfoViewState: UserInfoViewState = UserInfoViewState()
)
