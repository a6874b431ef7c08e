/*
 * Declares a lookup of a TileViewHolderProvider by widget id, with a nullable result.
 */
package de.galsator.endiosone.foundation.viewholder.storage

import de.galsator.endiosone.foundation.viewholder.TileViewHolderProvider

interface TileViewHolderProviderContainer {
    fun findTileViewHolderProvider(widgetId: Long): TileViewHolderProvider?
}
