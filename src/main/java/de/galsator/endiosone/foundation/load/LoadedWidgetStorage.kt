/*
 * Contract for reading the successfully loaded widgets and looking up, by widget type string, a
 * view holder provider class or deeplink class, either possibly null.
 */
package de.galsator.endiosone.foundation.load

import de.galsator.endiosone.foundation.load.model.WidgetLoadingResult
import de.galsator.endiosone.foundation.viewholder.TileViewHolderProvider
import kotlin.reflect.KClass

interface LoadedWidgetStorage {
    val successfullyLoadedWidgets: List<WidgetLoadingResult.Success>
    fun findWidgetClassByType(widgetType: String): KClass<out TileViewHolderProvider>?
    fun findDeeplinkByWidgetType(widgetType: String): KClass<*>?
}
