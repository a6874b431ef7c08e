/*
 * Keeps the meter-reading flow's state for one widget as a single AnylineMeterState wrapped in a
 * Success state, starting from its defaults. Each on… handler reads the current value through
 * getOldValue, copies it with one part replaced and writes it back through applyNewState, so an
 * update leaves the other parts intact. Preferences and tile data come lazily from Koin's root
 * scope, and the preferences are requested with the widget id as parameter. Contact values the
 * user enters are also written there.
 */
package de.galsator.oneWidgetAnyline.ui.screens.main

import android.app.Application
import de.galsator.endiosone.foundation.preferences.OnePreferences
import de.galsator.endiosone.foundation.storage.TileDataContainer
import de.galsator.endiosone.foundation.viewmodel.StatefulViewModel
import de.galsator.oneWidgetAnyline.domain.states.AnylineMeterState
import de.galsator.oneWidgetAnyline.domain.states.ContactDataViewState
import de.galsator.oneWidgetAnyline.domain.states.MeterIdState
import de.galsator.oneWidgetAnyline.domain.states.MeterValueState
import de.galsator.oneWidgetAnyline.domain.states.ScanningMeterIdMethod
import de.galsator.oneWidgetAnyline.domain.states.SelectedProductState
import de.galsator.oneWidgetAnyline.domain.states.UserInfoViewState
import de.galsator.oneWidgetAnyline.ui.config.AnylineConfigValues
import org.koin.core.parameter.parametersOf

class MainAnylineViewModel(application: Application, widgetId: Long) :
    StatefulViewModel<AnylineMeterState>(application) {

    private val preferences: OnePreferences by lazy {
        getKoin().rootScope.get {
            parametersOf(widgetId)
        }
    }

    private val tileDataContainer: TileDataContainer by lazy { getKoin().rootScope.get() }

    /**
     * Resolved on first read from the tile data for widgetId. An unknown id, such as the -1
     * default, throws IllegalStateException at that moment.
     */
    val widgetConfigValues: AnylineConfigValues by lazy {
        tileDataContainer.findTileData(widgetId)?.let {
            AnylineConfigValues(tileData = it)
        } ?:
        throw IllegalStateException("AnylineConfigValues is not found, widgetId is unknown.")
    }

    init {
        // getOldValue casts to Success, so this initial value must be in place before any handler
        // runs.
        localState.value = State.Success(AnylineMeterState())
    }

    /**
     * Returns an empty string when the preference is absent or null.
     */
    fun getValue(name: String): String {
        return preferences.getString(name, "") ?: ""
    }

    fun onProductSelected(selectedProduct: String) {
        applyNewState(
            getOldValue().data.copy(
                selectedProductState = SelectedProductState(
                    selectedProduct = selectedProduct
                )
            )
        )
    }

    /**
     * With an image, a fresh MeterIdState is built from both values. Without one, only the number
     * changes and the stored image stays. For example, number "1" with image "a", followed by
     * onMeterIdChanged("2"), gives "2" with "a".
     */
    fun onMeterIdChanged(meterId: String, meterIdImage: String? = null) {
        if (meterIdImage != null) {
            applyNewState(
                getOldValue().data.copy(
                    meterIdState = MeterIdState(
                        meterNumber = meterId,
                        meterNumberImage = meterIdImage
                    )
                )
            )
        } else {
            applyNewState(
                getOldValue().data.copy(
                    meterIdState = getOldValue().data.meterIdState.copy(
                        meterNumber = meterId
                    )
                )
            )
        }
    }

    /**
     * Follows the same rule as onMeterIdChanged: passing an image replaces the whole
     * MeterValueState, otherwise only meterValue is updated and the earlier image is kept.
     */
    fun onMeterValueChanged(meterValue: String, meterValueImage: String? = null) {
        if (meterValueImage != null) {
            applyNewState(
                getOldValue().data.copy(
                    meterValueState = MeterValueState(
                        meterValue = meterValue,
                        meterValueImage = meterValueImage
                    )
                )
            )
        } else {
            applyNewState(
                getOldValue().data.copy(
                    meterValueState = getOldValue().data.meterValueState.copy(
                        meterValue = meterValue
                    )
                )
            )
        }
    }

    fun onUserInfoEntered(contactsData: List<ContactDataViewState>) {
        // Each contact is saved under its name, so when a name repeats, the later value is what
        // remains in preferences.
        contactsData.forEach { contact ->
            preferences.setString(contact.name, contact.value)
        }

        applyNewState(
            getOldValue().data.copy(
                userInfoViewState = UserInfoViewState(
                    contactsDataViewStates = contactsData
                )
            )
        )
    }

    fun onScanningMethodChanged(scanningMethod: String) {
        applyNewState(
            getOldValue().data.copy(
                scanningMeterIdMethod = ScanningMeterIdMethod(
                    scanningMethod = scanningMethod
                )
            )
        )
    }

    private fun applyNewState(anylineMeterState: AnylineMeterState) {
        localState.value = State.Success(anylineMeterState)
    }

    private fun getOldValue(): State.Success<AnylineMeterState> {
        // This unchecked cast relies on the state being Success, which is what both init and
        // applyNewState write.
        return localState.value as State.Success<AnylineMeterState>
    }
}
