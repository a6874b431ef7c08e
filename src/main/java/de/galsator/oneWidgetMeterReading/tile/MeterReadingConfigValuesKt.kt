/*
 * Maps a config value to an entry title; a null value becomes empty.
 */
package de.galsator.oneWidgetMeterReading.tile

import de.galsator.endiosone.foundation.model.tile.TileData

internal fun TileData.ConfigValue.toEntry() = EntryModel(value ?: "", null)
