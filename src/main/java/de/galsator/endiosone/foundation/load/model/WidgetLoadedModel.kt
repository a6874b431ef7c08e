/*
 * Result of a successful load: the widget type, the verified TileViewHolderProvider class, and a
 * deeplink class that is null when unresolved.
 */
package de.galsator.endiosone.foundation.load.model

import de.galsator.endiosone.foundation.viewholder.TileViewHolderProvider
import kotlin.reflect.KClass

data class WidgetLoadedModel(
    val widgetType: String,
    val tileViewHolderProviderClass: KClass<out TileViewHolderProvider>,
    val deeplinkClass: KClass<*>? = null
)
