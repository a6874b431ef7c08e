/*
 * Builds a Koin module that holds one tile UI container under a private qualifier and exposes it
 * through four unqualified container types, with every definition created when Koin starts.
 */
package de.galsator.endiosone.foundation.storage.provider

import de.galsator.endiosone.foundation.storage.TileDataContainer
import de.galsator.endiosone.foundation.storage.TileInfoHolderContainer
import de.galsator.endiosone.foundation.storage.WidgetDeeplinkHandlerContainer
import de.galsator.endiosone.foundation.storage.internal.TileUIContainerImpl
import de.galsator.endiosone.foundation.viewholder.storage.TileViewHolderProviderContainer
import org.koin.core.KoinComponent
import org.koin.core.qualifier.named
import org.koin.dsl.module

object TileStorageProvider : KoinComponent {
    /**
     * Name of the private qualifier; all four unqualified definitions resolve their value through
     * it.
     */
    const val NAMED = "private_named_tile_storage"

    /**
     * With override = false, Koin rejects a second definition of the same type and qualifier
     * instead of replacing it.
     */
    val module = module(override = false, createdAtStart = false) {
        val named = named(NAMED)

        // This is the only definition that constructs an object; the four below fetch it from
        // here.
        single(named, createdAtStart = true) {
            TileUIContainerImpl()
        }

        // The following definitions expose the named containers without a qualifier
        single(createdAtStart = true) {
            get<TileDataContainer>(named)
        }

        single(createdAtStart = true) {
            get<TileViewHolderProviderContainer>(named)
        }

        single(createdAtStart = true) {
            get<TileInfoHolderContainer>(named)
        }

        single(createdAtStart = true) {
            get<WidgetDeeplinkHandlerContainer>(named)
        }
    }
}
