/*
 * Builds the navigation directions for leaving the overview screen. One direction goes to the
 * edit-address screen and carries an OverviewItem under the "item" key. The other goes to the
 * confirm screen and carries no arguments. Callers get both through the companion factories, and
 * the item is only packed into a Bundle when navigation asks for the arguments.
 */
package de.galsator.endiosone.oneWidgetProfilePremium.ui.overview.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import de.galsator.endiosone.oneWidgetProfilePremium.R
import de.galsator.endiosone.oneWidgetProfilePremium.ui.overview.adapter.OverviewItem
import java.io.Serializable

class OverviewFragmentDirections private constructor() {
  private data class ActionOverviewFragmentToEditAddressFragment(
    val item: OverviewItem
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_overviewFragment_to_editAddressFragment

    override fun getArguments(): Bundle {
      val result = Bundle()
      // The check tests the OverviewItem class rather than the instance, and Parcelable wins when
      // both interfaces apply. If neither applies, the exception is thrown when navigation reads
      // the arguments, not when the direction is created.
      if (Parcelable::class.java.isAssignableFrom(OverviewItem::class.java)) {
        result.putParcelable("item", this.item as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(OverviewItem::class.java)) {
        result.putSerializable("item", this.item as Serializable)
      } else {
        throw UnsupportedOperationException(OverviewItem::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }
  }

  companion object {
    fun actionOverviewFragmentToEditAddressFragment(item: OverviewItem): NavDirections =
        ActionOverviewFragmentToEditAddressFragment(item)

    /**
     * ActionOnlyNavDirections supplies an empty argument Bundle.
     */
    fun actionOverviewFragmentToConfirmFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_overviewFragment_to_confirmFragment)
  }
}
