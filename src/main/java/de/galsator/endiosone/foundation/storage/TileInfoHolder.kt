/*
 * Bundles one widget's type, id, optional view holder provider and tile data with a deeplink
 * handler that is built lazily.
 */
package de.galsator.endiosone.foundation.storage

import de.galsator.endiosone.foundation.model.tile.TileData
import de.galsator.endiosone.foundation.utils.instanceOrNull
import de.galsator.endiosone.foundation.viewholder.TileViewHolderProvider
import kotlin.reflect.KClass

data class TileInfoHolder(
    val widgetType: String,
    val widgetId: Long,
    val viewHolderProvider: TileViewHolderProvider?,
    val tileData: TileData,
    private val deeplinkClass: KClass<*>? = null
) {

    /**
     * Computed once on first access and then cached; it is null whenever no deeplinkClass was
     * given.
     */
    val deeplinkHandler by lazy {
        deeplinkClass?.instanceOrNull()
    }
}
