package de.galsator.endiosone.oneWidgetBankData.ui.iban.viewstate

import android.os.Parcel
import android.os.Parcelable

import de.galsator.endiosone.oneWidgetBankData.domain.model.ContractModel
import de.galsator.endiosone.oneWidgetBankData.ui.utils.extentions.toFormattedIban

import kotlinx.android.parcel.Parcelize

/**
 * Data class of the view state that is used when editing an IBAN
 */
@Parcelize
data class IbanEditViewState(
    val number: String? = null,
    val formattedNumber: String? = number?.toFormattedIban(),
    val originNumber: String? = null,
    val errorMessage: String? = null,
    val isValid: Boolean? = null,
    val contractNumber: String,
    val tariffName: String? = null,
    val sepaMandate: Boolean = false,
    val contractModel: ContractModel
) : Parcelable
