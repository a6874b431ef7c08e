package de.galsator.endiosone.foundation.deeplink

import android.view.Menu
import android.view.MenuItem
import androidx.core.view.iterator
import de.galsator.endiosone.foundation.common.result.OneResult
import kotlin.sequences.asSequence
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * Helper class for menu handling and adding deeplinks support to standard menu.
 *
 * @constructor
 * Create deeplink menu helper for the given mapping of menu item ids to widget types
 */
internal class DeeplinkMenuHelper(
    private val deeplinksMapping: Map<Int, String>
) : KoinComponent {

    /**
     * Resolved lazily from Koin on first use, so a module must provide it by then.
     */
    private val deeplinkService: OneWidgetLinkService by inject()

    /**
     * To use in onPrepareOptionsMenu callback in order to make sure only menu items with supported deeplinks are shown
     * @param menu OS menu
     */
    fun prepareMenuForDeeplinksHandling(menu: Menu) {
        // Only mapped items are touched. Unmapped items keep whatever visibility they already had.
        menu.iterator().asSequence().forEach { menuItem: MenuItem ->
            if (deeplinksMapping.containsKey(menuItem.itemId)) {
                val widgetType = deeplinksMapping[menuItem.itemId] ?: ""
                menuItem.isVisible = hasDeeplinkSupport(widgetType)
            }
        }
    }

    private fun hasDeeplinkSupport(widgetType: String): Boolean {
        val supportNavigation = deeplinkService.supportsNavigateTo(
            OneWidgetLinkService.Destination.Widget(null, widgetType)
        )
        // Any result other than Success, such as an error, counts as unsupported, the same as
        // Success(false).
        val success = supportNavigation as? OneResult.Success
        return success != null && success.data
    }

    /**
     * Handle deeplink from the clicked widget
     * to the widget type defined by OS menu item.
     * @param widgetId id of widget that was clicked which leads to opening OS menu item
     * @param menuItem menu item
     */
    fun handleDeeplink(widgetId: Long, menuItem: MenuItem) {
        // An unmapped item yields an empty type, which is then checked like any other type.
        val widgetType = menuItem.getDeeplinkWidgetType()

        // Throws IllegalStateException for an unsupported type. Call this only for items left
        // visible by prepareMenuForDeeplinksHandling.
        if (!hasDeeplinkSupport(widgetType)) {
            error("prepareMenuForDeeplinksHandling must be called to make sure only items with correct deeplinks are shown")
        }

        val source = OneWidgetLinkService.Source.Widget(
            widgetId= widgetId,
            widgetType = widgetType
        )
        // The destination carries no widget id, so the target is picked by widget type alone.
        val destination = OneWidgetLinkService.Destination.Widget(
            null,
            widgetType = widgetType
        )
        // The returned OneResult is not inspected here.
        deeplinkService.navigateTo(
            OneWidgetLinkService.NavigationParams(source, destination)
        )
    }

    private fun MenuItem.getDeeplinkWidgetType() = deeplinksMapping[itemId] ?: ""
}
