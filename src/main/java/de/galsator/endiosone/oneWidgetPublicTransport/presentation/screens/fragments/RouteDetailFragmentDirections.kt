/*
 * Builds the navigation action from route detail to the map screen. The private constructor leaves
 * the companion factory as the only entry point. It pairs the action id with a Bundle holding the
 * widget id.
 */
package de.galsator.endiosone.oneWidgetPublicTransport.presentation.screens.fragments

import android.os.Bundle
import androidx.navigation.NavDirections
import de.galsator.endiosone.oneWidgetPublicTransport.R

class RouteDetailFragmentDirections private constructor() {
    private data class PublicTransportRouteDetailToMap(
        val widgetId: Long
    ) : NavDirections {
        /**
         * RouteDetailFragment uses this only while its current destination is route detail.
         */
        override fun getActionId(): Int = R.id.public_transport_route_detail_to_map
        override fun getArguments(): Bundle
            {
                val result = Bundle()
                result.putLong("widgetId", this.widgetId)
                return result
            }
    }

    companion object {
        fun publicTransportRouteDetailToMap(widgetId: Long): NavDirections = PublicTransportRouteDetailToMap(widgetId)
    }
}
