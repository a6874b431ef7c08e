/*
 * Builds tile views for the bank data widget according to the tile type. Every tile click goes
 * through openLoginOrShowMain. That function opens MainActivity for the tile's widget id when the
 * user is logged in, and otherwise shows the login or registration flow.
 */
package de.galsator.endiosone.oneWidgetBankData.tile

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
import de.galsator.endiosone.oneWidgetBankData.ui.main.MainActivity

/**
 * Provides tile view holders for each tile type. If a type is unknown, the corresponding
 * EmptyTileViewHolder is returned.
 */
class BankDataTileViewHolderProvider : TileViewHolderProvider {

    override fun createViewHolder(context: Context, parent: ViewGroup, tileData: TileData): TileViewHolder {
        // Type strings are matched exactly. "basic", "basicImage" and "image" differ only in
        // holder class and in which config key supplies the title, and a missing title becomes an
        // empty string. Any other type yields an EmptyTileViewHolder, which gets no click handling
        // here.
        return when (tileData.type) {
            "basic" -> BasicTileViewHolder.Builder(tileData)
                .tileLayout(parent)
                .doOnClick {
                    openLoginOrShowMain(context, tileData.widgetId)
                }
                .build()
            "basicImage" -> ImageTileViewHolder.Builder(tileData)
                .tileLayout(parent)
                .title(tileData.configValue("tileTitle") ?: "")
                .doOnClick {
                    openLoginOrShowMain(context, tileData.widgetId)
                }
                .build()
            "image" -> ImageTileViewHolder.Builder(tileData)
                .tileLayout(parent)
                .title(tileData.configValue("title") ?: "")
                .doOnClick {
                    openLoginOrShowMain(context, tileData.widgetId)
                }
                .build()
            else -> EmptyTileViewHolder.instance(context, parent, tileData)
        }
    }
}

// log in or show the main activity based on the user status
fun openLoginOrShowMain(context: Context, widgetId: Long, flags: Int? = null) {
    // Login state is checked on each click, so a tile created before login opens MainActivity once
    // the user has logged in.
    if (UserComponent.userService.isLoggedIn()) {
        MainActivity.callingIntent(context, widgetId).apply {
            // A non-null flags value replaces any flags already on the intent rather than adding
            // to them. With the default null, the intent keeps its flags.
            if (flags != null) {
                this.flags = flags
            }
        }.run {
            context.startActivity(this)
        }
    } else {
        // Logged-out users never reach MainActivity through this path, and the widget id is not
        // passed to the login flow.
        UserComponent.userService.showLoginOrRegister()
    }
}
