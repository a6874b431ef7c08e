/*
 * Creates tile view holders for the profile widget and defines the navigation helper shared by
 * tiles and deeplinks. createViewHolder picks a builder by tileData.type. The "image" and
 * "basicImage" types build image tiles whose titles come from different config keys, "basic"
 * builds a plain tile, and any other type yields an empty tile. Each built tile calls
 * openLoginOrShowMain on click, which checks the login state at that moment.
 */
package de.galsator.endiosone.oneWidgetProfile

import de.galsator.endiosone.foundation.components.UserComponent
import android.content.Intent
import android.content.Context
import android.view.ViewGroup
import de.galsator.endiosone.foundation.model.tile.TileData
import de.galsator.endiosone.foundation.viewholder.TileViewHolderProvider
import de.galsator.endiosone.foundation.views.tile.viewholder.EmptyTileViewHolder
import de.galsator.endiosone.foundation.views.tile.viewholder.TileViewHolder
import de.galsator.endiosone.foundation.views.tile.viewholder.basic.BasicTileViewHolder
import de.galsator.endiosone.foundation.views.tile.viewholder.basic.ImageTileViewHolder
import de.galsator.endiosone.foundation.views.tile.viewholder.basic.doOnClick
import de.galsator.endiosone.foundation.views.tile.viewholder.basic.tileLayout

class ProfileTileViewHolderProvider : TileViewHolderProvider {
    override fun createViewHolder(
        context: Context,
        parent: ViewGroup,
        tileData: TileData
    ): TileViewHolder =
        when (tileData.type) {
            "image" -> ImageTileViewHolder.Builder(tileData)
                .tileLayout(parent)
                .title(tileData.configValue("title") ?: "")
                .doOnClick {
                    context.openLoginOrShowMain()
                }
                .build()

            "basic" -> BasicTileViewHolder.Builder(tileData)
                .tileLayout(parent)
                .doOnClick {
                    context.openLoginOrShowMain()
                }
                .build()

            "basicImage" -> ImageTileViewHolder.Builder(tileData)
                .tileLayout(parent)
                .title(tileData.configValue("tileTitle") ?: "")
                .doOnClick {
                    context.openLoginOrShowMain()
                }
                .build()

            else -> EmptyTileViewHolder.instance(context, parent, tileData)
        }
}

/**
 * The default null flags leave the intent's flags untouched: the deeplink passes
 * FLAG_ACTIVITY_NEW_TASK, while tile clicks pass nothing. Logged-out users get the
 * login-or-register flow, and the flags go unused.
 */
fun Context.openLoginOrShowMain(flags: Int? = null) {
    if (UserComponent.userService.isLoggedIn()) {
        startActivity(Intent(this, ProfileActivityMain::class.java).also { intent -> flags?.let { intent.flags = it } })
    } else {
        UserComponent.userService.showLoginOrRegister()
    }
}
