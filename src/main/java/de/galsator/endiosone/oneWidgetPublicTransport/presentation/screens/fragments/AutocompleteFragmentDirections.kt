/*
 * Builds the NavDirections for the two actions that leave the autocomplete screen, one toward the
 * map and one toward the route. The constructor and direction classes are private, so callers get
 * directions only through the companion factories. Each direction reports its action's resource id
 * and builds a new Bundle holding the widget id under "widgetId".
 */
package de.galsator.endiosone.oneWidgetPublicTransport.presentation.screens.fragments

import android.os.Bundle
import androidx.navigation.NavDirections
import de.galsator.endiosone.oneWidgetPublicTransport.R

class AutocompleteFragmentDirections private constructor() {
    /**
     * As a data class, two directions with the same widgetId compare equal.
     */
    private data class PublicTransportAutocompleteToMap(
        val widgetId: Long
    ) : NavDirections {
        override fun getActionId(): Int = R.id.public_transport_autocomplete_to_map

        override fun getArguments(): Bundle
            {
                val result = Bundle()
                result.putLong("widgetId", this.widgetId)
                return result
            }
    }

    private data class PublicTransportAutocompleteToRoute(
        val widgetId: Long
    ) : NavDirections {
        override fun getActionId(): Int = R.id.public_transport_autocomplete_to_route

        override fun getArguments(): Bundle
            {
                val result = Bundle()
                result.putLong("widgetId", this.widgetId)
                return result
            }
    }

    companion object {
        fun publicTransportAutocompleteToMap(widgetId: Long): NavDirections =
            PublicTransportAutocompleteToMap(widgetId)

        fun publicTransportAutocompleteToRoute(widgetId: Long): NavDirections =
            PublicTransportAutocompleteToRoute(widgetId)
    }
}
