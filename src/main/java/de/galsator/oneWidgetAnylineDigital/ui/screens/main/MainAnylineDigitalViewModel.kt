/*
 * Holds the reading in one immutable AnylineMeterState that is always wrapped in Success. The
 * constructor writes an empty state, and each on-method copies the current state with one part
 * replaced and writes it back, so earlier steps survive later ones. The widget's config values are
 * looked up lazily by widget id through the tile data container taken from the Koin root scope.
 */
package de.galsator.oneWidgetAnylineDigital.ui.screens.main

import android.app.Application
import de.galsator.endiosone.foundation.storage.TileDataContainer
import de.galsator.endiosone.foundation.viewmodel.StatefulViewModel
import de.galsator.oneWidgetAnylineDigital.domain.states.AnylineMeterState
import de.galsator.oneWidgetAnylineDigital.domain.states.ContactDataViewState
import de.galsator.oneWidgetAnylineDigital.domain.states.MeterIdState
import de.galsator.oneWidgetAnylineDigital.domain.states.MeterValueState
import de.galsator.oneWidgetAnylineDigital.domain.states.RegistrationNumberState
import de.galsator.oneWidgetAnylineDigital.domain.states.SelectedProductState
import de.galsator.oneWidgetAnylineDigital.domain.states.UserInfoViewState
import de.galsator.oneWidgetAnylineDigital.ui.config.AnylineConfigValues

/**
 * The reading the screens of the activity fill in step by step: product, meter number, registration number, meter
 * value and contact data.
 */
class MainAnylineDigitalViewModel(application: Application, widgetId: Long) :
    StatefulViewModel<AnylineMeterState>(application) {

    /**
     * Fetched on first use, so Koin has to hold its definition by the time the config values are
     * first read.
     */
    private val tileDataContainer: TileDataContainer by lazy { getKoin().rootScope.get() }

    /**
     * Throws IllegalStateException when no tile data exists for the widget id.
     */
    val widgetConfigValues: AnylineConfigValues by lazy {
        tileDataContainer.findTileData(widgetId)?.let {
            AnylineConfigValues(tileData = it)
        } ?: throw IllegalStateException("AnylineConfigValues is not found, widgetId is unknown.")
    }

    init {
        // Starting with Success is what lets getOldValue cast without a check.
        localState.value = State.Success(AnylineMeterState())
    }

    fun onProductSelected(selectedProduct: String) {
        // For example, onMeterIdChanged("123") followed by onProductSelected("gas") leaves
        // meterIdState at "123" and adds the product; calling either method again overwrites only
        // its own part.
        applyNewState(getOldValue().data.copy(selectedProductState = SelectedProductState(selectedProduct)))
    }

    fun onMeterIdChanged(meterId: String) {
        applyNewState(getOldValue().data.copy(meterIdState = MeterIdState(meterId)))
    }

    fun onRegistrationNumberChanged(registrationNumber: String) {
        applyNewState(getOldValue().data.copy(registrationNumberState = RegistrationNumberState(registrationNumber)))
    }

    fun onMeterValueChanged(meterValue: String) {
        applyNewState(getOldValue().data.copy(meterValueState = MeterValueState(meterValue)))
    }

    fun onUserInfoEntered(userInfo: List<ContactDataViewState>) {
        applyNewState(getOldValue().data.copy(userInfoViewState = UserInfoViewState(userInfo)))
    }

    private fun applyNewState(anylineMeterState: AnylineMeterState) {
        // Always Success: this flow has no loading or error state.
        localState.value = State.Success(anylineMeterState)
    }

    /**
     * Every state this class writes is Success.
     */
    private fun getOldValue(): State.Success<AnylineMeterState> {
        return localState.value as State.Success<AnylineMeterState>
    }
}
