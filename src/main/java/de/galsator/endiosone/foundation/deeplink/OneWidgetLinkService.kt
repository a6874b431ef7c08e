package de.galsator.endiosone.foundation.deeplink

import android.os.Bundle
import androidx.annotation.CheckResult
import de.galsator.endiosone.foundation.common.result.OneResult
import de.galsator.endiosone.foundation.model.tile.TileData

/**
 * Callers check supportsNavigateTo before navigateTo, and both return OneResult.
 * DeeplinkMenuHelper treats anything but Success(true) as unsupported. Destination.Widget allows a
 * null id and type, so a destination may name only a type.
 */
interface OneWidgetLinkService {

    /**
     * Check if given parameters allow for navigation
     * @param destination configuration to be startable
     * @return [OneResult] with [Boolean.TRUE] if we can start navigation to given [destination]
     */
    @CheckResult
    fun supportsNavigateTo(
        destination: Destination
    ): OneResult<Boolean>

    /**
     * Start navigation to given [destination]
     * @param navigationParams configured navigation [NavigationParams]
     * @return [OneResult] with [Boolean.TRUE] if navigation was success
     */
    @CheckResult
    fun navigateTo(
        navigationParams: NavigationParams
    ): OneResult<Boolean>

    /**
     * Navigation source options
     */
    sealed class Source {
        /**
         * Indicate that we come from a widget [widgetId] of type [widgetType]
         */
        data class Widget(
            val widgetId: Long,
            val widgetType: String
        ) : Source()

        /**
         * Any other source
         */
        object Other : Source()
    }

    /**
     * Navigation destination options
     */
    sealed class Destination {
        /**
         * Mark that we are going to open action for widget in details
         *
         * @param widgetId id of the widget to be opened, may be null
         * @param widgetType type of the widget to be opened
         */
        data class Widget(
            val widgetId: Long?,
            val widgetType: String?
        ) : Destination()

        /**
         * Mark that we are going to open web url in external browser
         *
         * @param url
         */
        data class WebUrl(val url: String) : Destination()

        /**
         * Mark that we are going to open something else
         */
        object Other : Destination()
    }

    /**
     * Navigation data with additional options like `bundle`
     */
    sealed class NavigationData(
        /**
         * The optional bundle to be passed to the widget.
         */
        val bundle: Bundle?
    ) {
        /**
         * Widget event data
         *
         * @param bundle See [NavigationData.bundle]
         */
        class Widget internal constructor(
            val tileData: TileData,
            bundle: Bundle?
        ) : NavigationData(bundle)

        /**
         * Other generic navigation data
         *
         * @param bundle See [NavigationData.bundle]
         */
        class Other(bundle: Bundle?) : NavigationData(bundle)
    }

    /**
     * navigationData defaults to null. NavigationData.Widget has an internal constructor, so only
     * this module can create it, while Other is public. Equality compares source and destination
     * by value. NavigationData is compared by reference, because its subclasses are plain classes.
     */
    data class NavigationParams(
        val source: Source,
        val destination: Destination,
        val navigationData: NavigationData? = null
    )
}
