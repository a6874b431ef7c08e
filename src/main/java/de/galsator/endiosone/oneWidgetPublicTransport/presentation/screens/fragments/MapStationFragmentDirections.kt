/*
 * Builds the four navigation actions that leave the map station screen. Each one pairs a
 * destination action id with a Bundle of its arguments. The enclosing class has a private
 * constructor and the action classes are private, so callers can only get actions from the
 * companion factories, typed as plain NavDirections. All four actions carry widgetId under the
 * same key, matching the key MapStationFragmentArgs reads.
 */
package de.galsator.endiosone.oneWidgetPublicTransport.presentation.screens.fragments

import android.os.Bundle

import androidx.navigation.NavDirections

import de.galsator.endiosone.oneWidgetPublicTransport.R

class MapStationFragmentDirections private constructor() {
  private data class PublicTransportMapStationToMap(
    val stationName: String,
    val stationId: String,
    val widgetId: Long
  ) : NavDirections {
    override fun getActionId(): Int = R.id.public_transport_map_station_to_map

    /**
     * These keys form the contract with the receiving screen, which finds each value only under
     * the exact same string.
     */
    override fun getArguments(): Bundle
      {
        val __result = Bundle()
        __result.putString("stationName", this.stationName)
        __result.putString("stationId", this.stationId)
        __result.putLong("widgetId", this.widgetId)
        return __result
      }
  }

  private data class PublicTransportMapStationToAutocomplete(
    val editTextString: String,
    val origin: Boolean,
    val map: Boolean,
    val widgetId: Long
  ) : NavDirections {
    override fun getActionId(): Int = R.id.public_transport_map_station_to_autocomplete

    /**
     * All four values are written every time, so none of them is optional on the receiving side.
     */
    override fun getArguments(): Bundle
      {
        val __result = Bundle()
        __result.putString("editTextString", this.editTextString)
        __result.putBoolean("origin", this.origin)
        __result.putBoolean("map", this.map)
        __result.putLong("widgetId", this.widgetId)
        return __result
      }
  }

  private data class PublicTransportMapStationToRoute(
    val widgetId: Long
  ) : NavDirections {
    /**
     * The route and traffic news actions need only the widget id, so their bundles hold nothing
     * else.
     */
    override fun getActionId(): Int = R.id.public_transport_map_station_to_route

    override fun getArguments(): Bundle
      {
        val __result = Bundle()
        __result.putLong("widgetId", this.widgetId)
        return __result
      }
  }

  private data class PublicTransportMapStationToTrafficNews(
    val widgetId: Long
  ) : NavDirections {
    override fun getActionId(): Int = R.id.public_transport_map_station_to_traffic_news

    override fun getArguments(): Bundle
      {
        val __result = Bundle()
        __result.putLong("widgetId", this.widgetId)
        return __result
      }
  }

  /**
   * The factories return the interface type, so callers never see which private class they got.
   * Because the classes are data classes, two actions built from equal arguments are equal.
   */
  companion object {
    fun publicTransportMapStationToMap(
      stationName: String,
      stationId: String,
      widgetId: Long
    ): NavDirections = PublicTransportMapStationToMap(stationName, stationId, widgetId)

    fun publicTransportMapStationToAutocomplete(
      editTextString: String,
      origin: Boolean,
      map: Boolean,
      widgetId: Long
    ): NavDirections = PublicTransportMapStationToAutocomplete(editTextString, origin, map,
        widgetId)

    fun publicTransportMapStationToRoute(widgetId: Long): NavDirections =
        PublicTransportMapStationToRoute(widgetId)

    fun publicTransportMapStationToTrafficNews(widgetId: Long): NavDirections =
        PublicTransportMapStationToTrafficNews(widgetId)
  }
}
