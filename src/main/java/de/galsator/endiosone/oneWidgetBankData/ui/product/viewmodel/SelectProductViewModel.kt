package de.galsator.endiosone.oneWidgetBankData.ui.product.viewmodel

import android.app.Application

import de.galsator.endiosone.foundation.viewmodel.StatefulViewModel
import de.galsator.endiosone.oneWidgetBankData.ui.product.viewstate.ProductViewState

import org.koin.core.KoinComponent

/**
 * Selection is kept in the passed ProductViewState objects, changed in place; after a valid call
 * exactly one of them is selected.
 */
class SelectProductViewModel(
    application: Application,
    val productViewStates: List<ProductViewState>
) : StatefulViewModel<Int>(application), KoinComponent {

    // Marks the product at the given index as selected and publishes the index
    fun onProductSelected(index: Int) {
        // Ensure the selected index is valid
        if (index >= 0 && index < productViewStates.size) {
            // Update the isSelected state for all products
            productViewStates.forEachIndexed { i, state ->
                state.isSelected = i == index
            }

            // Out-of-range indexes never reach here, so selection and state stay unchanged.
            localState.postValue(
                State.Success(index)
            )
        }
    }
}
