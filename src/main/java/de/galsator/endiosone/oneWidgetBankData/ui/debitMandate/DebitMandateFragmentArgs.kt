/*
 * Carries the single required BankDataEditModel argument into and out of a navigation Bundle under
 * the key "editBankDataModel". toBundle stores it as Parcelable or Serializable, depending on
 * which interface the model class implements. fromBundle reads it back and throws if the key is
 * missing, the value is null, or the class implements neither interface. Both methods must use the
 * same key string.
 */
package de.galsator.endiosone.oneWidgetBankData.ui.debitMandate

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import de.galsator.endiosone.oneWidgetBankData.domain.model.BankDataEditModel
import java.io.Serializable

data class DebitMandateFragmentArgs(
    val editBankDataModel: BankDataEditModel
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is checked first, so a model that implements both interfaces is stored as
        // Parcelable.
        if (Parcelable::class.java.isAssignableFrom(BankDataEditModel::class.java)) {
            result.putParcelable("editBankDataModel", this.editBankDataModel as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(BankDataEditModel::class.java)) {
            result.putSerializable("editBankDataModel", this.editBankDataModel as Serializable)
        } else {
            throw UnsupportedOperationException(BankDataEditModel::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    @Suppress("Unchecked_Cast")
    companion object {

        @JvmStatic
        fun fromBundle(bundle: Bundle): DebitMandateFragmentArgs {
            // The class loader is set before reading so the Bundle can unpack the model's class.
            bundle.classLoader = DebitMandateFragmentArgs::class.java.classLoader
            val __editBankDataModel : BankDataEditModel?
            if (bundle.containsKey("editBankDataModel")) {
                if (Parcelable::class.java.isAssignableFrom(BankDataEditModel::class.java) || Serializable::class.java.isAssignableFrom(BankDataEditModel::class.java)) {
                    // The value is read with the untyped get, so either stored form is cast back
                    // to the model.
                    __editBankDataModel = bundle.get("editBankDataModel") as BankDataEditModel?
                } else {
                    throw UnsupportedOperationException(BankDataEditModel::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // This catches a key that is present but mapped to null; a missing key is rejected
                // in the else branch below.
                if (__editBankDataModel == null) {
                    throw IllegalArgumentException("Argument \"editBankDataModel\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"editBankDataModel\" is missing and does not have an android:defaultValue")
            }
            return DebitMandateFragmentArgs(__editBankDataModel)
        }
    }
}
