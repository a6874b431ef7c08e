package de.galsator.endiosone.foundation.storage.tile.utils

import de.galsator.endiosone.foundation.model.appconfig.config.WidgetModel
import de.galsator.endiosone.foundation.model.tile.TileData

/**
 * Map a [WidgetModel] to a [TileData].
 *
 * @param typeOverride Overrides the model's type in this [TileData].
 */
fun WidgetModel.toTileData(
  pageIndex: Int,
  typeOverride: String? = null,
): TileData =
  TileData(
    pageIndex = pageIndex,
    widgetId = id,
    widgetType = typeOverride ?: type,
    type = tile.type,
    position = TileData.Position(position.row, position.col),
    size = TileData.Size(size.row, size.col),
    configValues = configurationValues.map { TileData.ConfigValue(it.id, it.key, it.value) },
  )
