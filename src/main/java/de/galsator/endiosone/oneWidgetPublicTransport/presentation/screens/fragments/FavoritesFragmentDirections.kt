/*
 * Builds the action from the favorites screen to the route screen. publicTransportFavoritesToRoute
 * wraps a widget id in NavDirections whose action id is public_transport_favorites_to_route and
 * whose arguments Bundle holds it under "widgetId".
 */
package de.galsator.endiosone.oneWidgetPublicTransport.presentation.screens.fragments

import android.os.Bundle

import androidx.navigation.NavDirections

import de.galsator.endiosone.oneWidgetPublicTransport.R

/**
 * The private constructor means the type is reached only through its companion function.
 */
class FavoritesFragmentDirections private constructor() {
    companion object {
        fun publicTransportFavoritesToRoute(widgetId: Long): NavDirections =
            PublicTransportFavoritesToRoute(widgetId)
    }

    private data class PublicTransportFavoritesToRoute(
        val widgetId: Long
    ) : NavDirections {
        override fun getActionId(): Int = R.id.public_transport_favorites_to_route

        override fun getArguments(): Bundle
            {
                val result = Bundle()
                result.putLong("widgetId", this.widgetId)
                return result
            }
    }
}
