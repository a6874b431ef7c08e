/*
 * Edit response whose updateId is nullable, so callers must handle its absence.
 */
package de.galsator.endiosone.oneWidgetBankData.data.network.response

data class BankDataEditResponse(
    val updateId: Long?
)
