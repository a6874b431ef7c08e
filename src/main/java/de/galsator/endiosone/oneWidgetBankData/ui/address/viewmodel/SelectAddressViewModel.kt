/*
 * Keeps a single selection across the address states. An in-range index sets only that entry's
 * flag, clears every other flag, and posts the index as success.
 */
package de.galsator.endiosone.oneWidgetBankData.ui.address.viewmodel

import android.app.Application

import de.galsator.endiosone.foundation.viewmodel.StatefulViewModel
import de.galsator.endiosone.oneWidgetBankData.ui.address.viewstate.AddressViewState

import org.koin.core.KoinComponent

internal class SelectAddressViewModel(
    application: Application,
    val addressStates: List<AddressViewState>
) : StatefulViewModel<Int>(application), KoinComponent {

    fun onAddressSelected(index: Int) {
        // Out-of-range indices are ignored, so flags and state stay unchanged.
        if (index >= 0 && index < addressStates.size) {
            for ((i, state) in addressStates.withIndex()) {
                state.isSelected = i == index
            }
            localState.postValue(State.Success(data = index))
        }
    }

}
