@file:JvmName("TileDataKt")

package de.galsator.endiosone.foundation.model.tile

/**
 * Builder for an "empty" tile without config values.
 */
fun emptyTileData(pageIndex: Int, widgetId: Long): TileData = TileData(
    pageIndex = pageIndex,
    widgetId = widgetId,
    widgetType = TileData.TYPE_EMPTY,
    type = "Empty Widget $widgetId",
    position = TileData.Position(0, 0),
    size = TileData.Size(0, 0),
)

/**
 * Builder for a placeholder tile at the given position and size.
 */
fun placeholderTileData(
    pageIndex: Int,
    widgetId: Long,
    position: TileData.Position = TileData.Position(0, 0),
    size: TileData.Size = TileData.Size(4, 4),
): TileData = TileData(
    pageIndex = pageIndex,
    widgetId = widgetId,
    widgetType = TileData.TYPE_PLACEHOLDER,
    type = "Placeholder Widget $widgetId",
    position = position,
    size = size,
)
