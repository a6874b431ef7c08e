/*
 * Request body with the account, bank connection, contract and IBAN for an edit; sepaMandate
 * defaults to true.
 */
package de.galsator.endiosone.oneWidgetBankData.data.network.request

data class BankDataEditRequest(
    val accountId: String,
    val bankConnectionId: String,
    val contractId: String,
    val iban: String,
    val sepaMandate: Boolean = true
)
