/*
 * Orders tiles by row, then by column within a row.
 */
package de.galsator.endiosone.foundation.storage.internal

import de.galsator.endiosone.foundation.model.tile.TileData

internal fun List<TileData>.sort() = sortedWith(compareBy({ it.position.row }, { it.position.col }))
