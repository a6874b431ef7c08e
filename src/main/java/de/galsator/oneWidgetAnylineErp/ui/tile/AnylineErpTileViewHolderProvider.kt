/*
 * Builds the view holders for this widget's tiles, choosing one by the tile's type string. Every
 * holder's click goes to the same check. A logged-in user gets the main activity for that tile's
 * widget id, and anyone else is sent to the user service's login or registration screen. Creating
 * a provider reloads the repository module in Koin.
 */
package de.galsator.oneWidgetAnylineErp.ui.tile

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import de.galsator.endiosone.foundation.components.UserComponent
import de.galsator.endiosone.foundation.model.tile.TileData
import de.galsator.endiosone.foundation.viewholder.TileViewHolderProvider
import de.galsator.endiosone.foundation.views.tile.TileView
import de.galsator.endiosone.foundation.views.tile.viewholder.EmptyTileViewHolder
import de.galsator.endiosone.foundation.views.tile.viewholder.TileViewHolder
import de.galsator.endiosone.foundation.views.tile.viewholder.basic.BasicTileViewHolder
import de.galsator.endiosone.foundation.views.tile.viewholder.basic.doOnClick
import de.galsator.endiosone.foundation.views.tile.viewholder.basic.tileLayout
import de.galsator.endiosone.foundation.views.tile.viewholder.basic.ImageTileViewHolder
import de.galsator.oneWidgetAnylineErp.R
import de.galsator.oneWidgetAnylineErp.ui.di.repositoryModule
import de.galsator.oneWidgetAnylineErp.ui.screens.main.MainAnylineErpActivity
import de.galsator.oneWidgetAnylineErp.ui.tile.strip.viewholder.AnylineErpStripTileViewHolder

import org.koin.core.context.loadKoinModules
import org.koin.core.context.unloadKoinModules
import org.koin.core.module.Module

/**
 * One list is shared so the unload and load calls below refer to the same module.
 */
private val koinRepositoryModule: List<Module> = listOf(repositoryModule)

class AnylineErpTileViewHolderProvider : TileViewHolderProvider {
    init {
        // Unloading first lets each new provider register the module afresh rather than load it
        // over an earlier registration.
        unloadKoinModules(koinRepositoryModule)
        loadKoinModules(koinRepositoryModule)
    }
    override fun createViewHolder(context: Context, parent: ViewGroup, tileData: TileData): TileViewHolder {
        // Both image types differ only in the config key for the title: "basicImage" reads
        // tileTitle and "image" reads title. A missing value gives an empty title.
        return when (tileData.type) {
            "basicImage" -> ImageTileViewHolder.Builder(tileData)
                .tileLayout(parent)
                .title(tileData.configValue("tileTitle").orEmpty())
                .doOnClick { openLoginOrShowMain(context, tileData.widgetId) }
                .build()
            "basic" -> BasicTileViewHolder.Builder(tileData)
                .tileLayout(parent)
                .doOnClick { openLoginOrShowMain(context, tileData.widgetId) }
                .build()
            "image" -> ImageTileViewHolder.Builder(tileData)
                .tileLayout(parent)
                .title(tileData.configValue("title").orEmpty())
                .doOnClick { openLoginOrShowMain(context, tileData.widgetId) }
                .build()
            // The strip tile inflates its own layout, whose root must be a TileView or the cast
            // throws.
            TILE_TYPE_STRIP -> AnylineErpStripTileViewHolder(
                LayoutInflater.from(context)
                    .inflate(R.layout.item_anyline_erp_strip_tile_view, parent, false) as TileView,
                tileData,
                onClick = { openLoginOrShowMain(context, tileData.widgetId) }
            )
            else -> EmptyTileViewHolder.instance(context, parent, tileData)
        }
    }

    companion object {
        const val TILE_TYPE_STRIP = "strip"
    }
}

fun openLoginOrShowMain(
    context: Context,
    widgetId: Long,
    flags: Int? = null
) {
    if (UserComponent.userService.isLoggedIn()) {
        // A non-null flags value replaces the intent's whole flag set rather than adding to it.
        // With null, the intent keeps whatever flags newInstance set.
        MainAnylineErpActivity.newInstance(widgetId, context).apply { flags?.let { this.flags = it } }.also(context::startActivity)
    } else {
        UserComponent.userService.showLoginOrRegister()
    }
}
