/*
 * Builds the navigation step to the form screen, packing the widget id and the chosen entry into
 * an arguments Bundle. The action id selects the destination. The private constructor leaves the
 * companion factory as the only way to get an instance.
 */
package de.galsator.oneWidgetMeterReading.screens.entries

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavDirections

import de.galsator.endiosone.oneWidgetMeterReading.R
import de.galsator.oneWidgetMeterReading.tile.EntryModel

import java.io.Serializable

class EntriesFragmentDirections private constructor() {
  private data class ActionNavigateToFormScreen(
    val widgetId: Long,
    val entry: EntryModel
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_navigate_to_form_screen

    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putLong("widgetId", this.widgetId)
      // Parcelable is tested first, so a type that implements both goes in as Parcelable. The
      // check runs on EntryModel's class, and an unsupported type fails only when getArguments is
      // called, not at construction.
      if (Parcelable::class.java.isAssignableFrom(EntryModel::class.java)) {
        result.putParcelable("entry", this.entry as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(EntryModel::class.java)) {
        result.putSerializable("entry", this.entry as Serializable)
      } else {
        throw UnsupportedOperationException(EntryModel::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }
  }

  companion object {
    fun actionNavigateToFormScreen(widgetId: Long, entry: EntryModel): NavDirections =
        ActionNavigateToFormScreen(widgetId, entry)
  }
}
