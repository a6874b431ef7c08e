/*
 * Builds the navigation actions that leave the route screen. Each companion factory wraps its
 * arguments in a private NavDirections value. That value's action id selects the destination, and
 * its getArguments packs the values into a Bundle when navigation asks for them. Both actions
 * forward widgetId, so the next screen stays bound to the same widget.
 */
package de.galsator.endiosone.oneWidgetPublicTransport.presentation.screens.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import de.galsator.endiosone.oneWidgetPublicTransport.R
import de.galsator.endiosone.oneWidgetPublicTransport.data.network.models.responses.ConnectionModel
import java.io.Serializable

class RouteFragmentDirections private constructor() {
  private data class RouteToRouteDetail(
    val connection: ConnectionModel,
    val widgetId: Long
  ) : NavDirections {
    override fun getActionId(): Int
      = R.id.routeToRouteDetail

    override fun getArguments(): Bundle
      {
        val result = Bundle()
        // Chooses the Bundle entry type at runtime from the interfaces ConnectionModel implements,
        // preferring Parcelable; if it implements neither, building the arguments throws
        // UnsupportedOperationException.
        if (Parcelable::class.java.isAssignableFrom(ConnectionModel::class.java)) {
          result.putParcelable("connection", this.connection as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ConnectionModel::class.java)) {
          result.putSerializable("connection", this.connection as Serializable)
        } else {
          throw UnsupportedOperationException(ConnectionModel::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        result.putLong("widgetId", this.widgetId)
        return result
      }
  }

  private data class RouteToAutocomplete(
    val editTextString: String,
    val origin: Boolean,
    val map: Boolean,
    val widgetId: Long
  ) : NavDirections {
    override fun getActionId(): Int
      = R.id.routeToAutocomplete

    override fun getArguments(): Bundle
      {
        val result = Bundle()
        result.putString("editTextString", this.editTextString)
        result.putBoolean("origin", this.origin)
        result.putBoolean("map", this.map)
        result.putLong("widgetId", this.widgetId)
        return result
      }
  }

  companion object {
    /**
     * The factories return the NavDirections interface rather than the private class, so callers
     * can only hand the value to navigation.
     */
    public fun routeToRouteDetail(connection: ConnectionModel, widgetId: Long): NavDirections =
        RouteToRouteDetail(connection, widgetId)

    public fun routeToAutocomplete(
      editTextString: String,
      origin: Boolean,
      map: Boolean,
      widgetId: Long
    ): NavDirections = RouteToAutocomplete(editTextString, origin, map, widgetId)
  }
}
