/*
 * Checks IBAN input for a bank-data widget's edit screen and publishes the resulting view state.
 * The constructor seeds the latest state, and the initial published state has its validation
 * fields cleared. Each updateIban call validates the input, copies the latest state with the new
 * number, formatted number and validity, and posts it through localState. The error text comes
 * from widget config, which is found by widgetId in the injected tile data container.
 */
package de.galsator.endiosone.oneWidgetBankData.ui.iban.viewmodel

import android.app.Application

import de.galsator.endiosone.foundation.storage.TileDataContainer
import de.galsator.endiosone.foundation.viewmodel.StatefulViewModel
import de.galsator.endiosone.oneWidgetBankData.config.BankDataConfigValues
import de.galsator.endiosone.oneWidgetBankData.ui.iban.viewstate.IbanEditViewState
import de.galsator.endiosone.oneWidgetBankData.ui.utils.extentions.toFormattedIban

import org.koin.core.KoinComponent
import org.koin.core.inject

class EditIbanViewModel(
    application: Application,
    val widgetId: Long,
    ibanEditViewState: IbanEditViewState?
) : StatefulViewModel<IbanEditViewState?>(application),KoinComponent {

    /**
     * Each update copies from this state, so if it starts null every posted state stays null.
     */
    var latestIbanViewState: IbanEditViewState? = ibanEditViewState

    private val tileDataContainer: TileDataContainer by inject()

    /**
     * Loaded only when an invalid IBAN needs its error text; it throws IllegalStateException if no
     * tile data exists for widgetId.
     */
    private val tileWidgetConfig: BankDataConfigValues by lazy {
        val data = tileDataContainer.findTileData(widgetId) ?: error(
            "BankDataConfigValues are not registered for unknown reason."
        )
        BankDataConfigValues(data)
    }

    init {
        // Publish the initial state without any previous validation result
        localState.postValue(
            State.Success(ibanEditViewState?.copy(errorMessage = null, isValid = null))
        )
    }

    fun updateIban(iban: String?) {
        val isValid = validateIban(iban)
        latestIbanViewState = if (isValid) {
            latestIbanViewState?.copy(
                number = iban,
                formattedNumber = iban?.toFormattedIban(),
                errorMessage = null,
                isValid = true
            )
        } else {
            latestIbanViewState?.copy(
                number = iban,
                formattedNumber = iban?.toFormattedIban(),
                errorMessage = tileWidgetConfig.ibanEditPage.ibanInvalidText,
                isValid = false
            )
        }
        localState.postValue(State.Success(latestIbanViewState))
    }

    private fun validateIban(iban: String?): Boolean {
        if (iban.isNullOrEmpty()) return false
        val sanitizedIban = "\\s".toRegex().replace(iban, "") // remove whitespaces
        val allowedCharsRegex = "^[0-9A-Z]*$".toRegex()
        if (!allowedCharsRegex.matches(sanitizedIban)) {
            return false
        }
        val trimmed = sanitizedIban.trim()
        // The minimum length of 15 also keeps substring(4) and substring(0, 4) in range.
        if (trimmed.length in 15..34) { // allowed IBAN length range
            var sum = 0
            // Move the first four characters to the end
            val bufferedIban = "${trimmed.substring(4)}${trimmed.substring(0, 4)}"
            // For each character, convert letters to digits (A = 10, B = 11, ..., Z = 35) and reduce modulo 97
            bufferedIban.toCharArray().map {
                // Radix 36 maps '0'-'9' to 0-9 and 'A'-'Z' to 10-35; lowercase never reaches here
                // because the regex rejects it.
                val digit = it.toString().toInt(36)
                // Letters become two decimal digits, so the sum shifts by 100, while digits shift
                // by 10. For example, with a sum of 5 and 'D' (13), 100*5+13=513, and 513 mod 97
                // is 28.
                sum = (if (digit >= 10) 100 else 10) * sum + digit
                sum %= 97
            }
            // Under the ISO 7064 mod 97-10 check, a valid IBAN leaves remainder 1.
            return sum == 1
        }
        return false
    }
}
