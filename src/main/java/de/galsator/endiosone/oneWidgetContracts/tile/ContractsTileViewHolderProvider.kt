/*
 * Builds the view holder for each tile of this widget, choosing a layout by the tile's type
 * string, and routes every built tile's click through openLoginOrShowMain, which opens
 * MainActivity for logged-in users and shows the login or register flow otherwise.
 */
package de.galsator.endiosone.oneWidgetContracts.tile

import android.content.Context
import android.view.ViewGroup
import de.galsator.endiosone.foundation.components.UserComponent
import de.galsator.endiosone.foundation.model.tile.TileData
import de.galsator.endiosone.foundation.viewholder.TileViewHolderProvider
import de.galsator.endiosone.foundation.views.tile.viewholder.EmptyTileViewHolder
import de.galsator.endiosone.foundation.views.tile.viewholder.TileViewHolder
import de.galsator.endiosone.foundation.views.tile.viewholder.basic.BasicTileViewHolder
import de.galsator.endiosone.foundation.views.tile.viewholder.basic.ImageTileViewHolder
import de.galsator.endiosone.foundation.views.tile.viewholder.basic.doOnClick
import de.galsator.endiosone.foundation.views.tile.viewholder.basic.tileLayout
import de.galsator.endiosone.oneWidgetContracts.ui.activities.MainActivity

// instantiated by its class name from the widget metadata
class ContractsTileViewHolderProvider: TileViewHolderProvider {
    /**
     * basic gets no title; basicImage reads its title from config key tileTitle and image from key
     * title, a missing value giving an empty title; any other type yields an EmptyTileViewHolder
     * with no click handler set here.
     */
    override fun createViewHolder(context: Context, parent: ViewGroup, tileData: TileData): TileViewHolder = when (tileData.type) {
        "basic" -> BasicTileViewHolder.Builder(tileData)
            .tileLayout(parent)
            .doOnClick { openLoginOrShowMain(context, tileData.widgetId) }.build()
        "basicImage" -> ImageTileViewHolder.Builder(tileData)
            .tileLayout(parent).title(tileData.configValue("tileTitle").orEmpty())
            .doOnClick { openLoginOrShowMain(context, tileData.widgetId) }.build()
        "image" -> ImageTileViewHolder.Builder(tileData)
            .tileLayout(parent).title(tileData.configValue("title").orEmpty())
            .doOnClick { openLoginOrShowMain(context, tileData.widgetId) }.build()
        else -> EmptyTileViewHolder.instance(context, parent, tileData)
    }
}

/**
 * When given, flags replace all of the intent's flags through setFlags rather than being added;
 * null leaves them as they are.
 */
fun openLoginOrShowMain(context: Context, widgetId: Long, flags: Int? = null) {
    if (UserComponent.userService.isLoggedIn())
            context.startActivity(MainActivity.callingIntent(context, widgetId).apply { flags?.let { setFlags(it) } })
    else
        UserComponent.userService.showLoginOrRegister()
}
