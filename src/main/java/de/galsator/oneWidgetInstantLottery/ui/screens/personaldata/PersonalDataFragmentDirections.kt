/*
 * Builds the navigation requests that leave the personal data screen, each pairing an action ID
 * from R.id with an argument Bundle. The companion functions are the way in, since the private
 * constructor stops callers from creating the outer class. The lose, not-started and over actions
 * carry no arguments and use ActionOnlyNavDirections. The win and agreement actions wrap their
 * values in private data classes, which write them into a new Bundle under string keys each time
 * getArguments is called.
 */
package de.galsator.oneWidgetInstantLottery.ui.screens.personaldata

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import de.galsator.endiosone.oneWidgetInstantLottery.R

class PersonalDataFragmentDirections private constructor() {
  private data class PersonalDataToWin(
    val qrCode: String,
    val pickUpWin: Boolean
  ) : NavDirections {
    override fun getActionId(): Int = R.id.personalDataToWin

    /**
     * Keys "qrCode" and "pickUpWin" are the names the receiving side must read; renaming one here
     * alone loses that value.
     */
    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putString("qrCode", this.qrCode)
      result.putBoolean("pickUpWin", this.pickUpWin)
      return result
    }
  }

  private data class PersonlaToAgreement(
    val toolbarTitle: String,
    val title: String,
    val description: String
  ) : NavDirections {
    override fun getActionId(): Int = R.id.personlaToAgreement

    /**
     * These three keys are exactly the ones ConfigurableAgreementFragmentArgs.fromBundle requires,
     * so a renamed key makes that function throw IllegalArgumentException.
     */
    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putString("toolbarTitle", this.toolbarTitle)
      result.putString("title", this.title)
      result.putString("description", this.description)
      return result
    }
  }

  companion object {
    /**
     * The destination receives no arguments from this action.
     */
    fun personalDataToLose(): NavDirections =
        ActionOnlyNavDirections(R.id.personalDataToLose)

    fun personalDataToWin(qrCode: String, pickUpWin: Boolean): NavDirections =
        PersonalDataToWin(qrCode, pickUpWin)

    fun personalDataToNotStarted(): NavDirections =
        ActionOnlyNavDirections(R.id.personalDataToNotStarted)

    fun personalDataToOver(): NavDirections =
        ActionOnlyNavDirections(R.id.personalDataToOver)

    fun personlaToAgreement(
      toolbarTitle: String,
      title: String,
      description: String
    ): NavDirections = PersonlaToAgreement(toolbarTitle, title, description)
  }
}
