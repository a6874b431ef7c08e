/*
 * Exposes an observable list of Long-keyed maps of tile info holders.
 */
package de.galsator.endiosone.foundation.storage

import androidx.lifecycle.LiveData

interface TileInfoHolderContainer {

    val holders: LiveData<List<Map<Long, TileInfoHolder>>>
}
