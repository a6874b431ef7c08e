/*
 * Builds the navigation action from the debit mandate screen to the final edit screen and puts the
 * Boolean in the Bundle under "success". Callers must use the companion factory, because both the
 * constructor and the action type are private.
 */
package de.galsator.endiosone.oneWidgetBankData.ui.debitMandate

import android.os.Bundle
import androidx.navigation.NavDirections
import de.galsator.endiosone.oneWidgetBankData.R

class DebitMandateFragmentDirections private constructor() {
  private data class ActionDebitMandateToEditFinal(
    val success: Boolean
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_debit_mandate_to_editFinal

    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putBoolean("success", this.success)
      return result
    }
  }

  companion object {
    fun actionDebitMandateToEditFinal(success: Boolean): NavDirections =
        ActionDebitMandateToEditFinal(success)
  }
}
