/*
 * Builds the navigation action from the IBAN edit screen to the debit mandate screen. It packs the
 * BankDataEditModel into the argument bundle under "editBankDataModel". Callers use only the
 * companion factory and get a plain NavDirections, because the action class is private.
 */
package de.galsator.endiosone.oneWidgetBankData.ui.iban

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavDirections

import de.galsator.endiosone.oneWidgetBankData.R
import de.galsator.endiosone.oneWidgetBankData.domain.model.BankDataEditModel

import java.io.Serializable

internal class EditIbanFragmentDirections private constructor() {
    private data class ActionEditIbanToDebitMandate(
        val editBankDataModel: BankDataEditModel
    ) : NavDirections {
        /**
         * The navigation graph resolves this action id to the debit mandate destination.
         */
        override fun getActionId(): Int = R.id.action_edit_iban_to_debit_mandate

        override fun getArguments(): Bundle {
            val result = Bundle()
            // The check is made at runtime against the model's class. If the model implements both
            // interfaces, the Parcelable path wins.
            if (Parcelable::class.java.isAssignableFrom(BankDataEditModel::class.java)) {
                result.putParcelable("editBankDataModel",
                        this.editBankDataModel as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(BankDataEditModel::class.java)) {
                result.putSerializable("editBankDataModel",
                        this.editBankDataModel as Serializable)
            } else {
                // The exception is thrown only when the arguments are read during navigation, not
                // when the action is created.
                throw UnsupportedOperationException(BankDataEditModel::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            return result
        }
    }

    companion object {
        fun actionEditIbanToDebitMandate(editBankDataModel: BankDataEditModel): NavDirections =
                ActionEditIbanToDebitMandate(editBankDataModel)
    }
}
