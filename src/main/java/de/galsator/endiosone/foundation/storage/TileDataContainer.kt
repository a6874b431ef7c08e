/*
 * Looks up tile data by widget id or by widget type, and either lookup may return null.
 */
package de.galsator.endiosone.foundation.storage

import de.galsator.endiosone.foundation.model.tile.TileData

interface TileDataContainer {

    fun findTileData(widgetId: Long): TileData?
    fun findTileData(widgetType: String): TileData?
}
