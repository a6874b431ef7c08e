/*
 * Builds the click-enabled view holder for each deeplinking tile and wires its click to an app
 * launch. createViewHolder chooses a layout by the tile's type string, and every known layout
 * routes clicks through openActivity. openActivity reads the package name from the tile config,
 * and handleDeeplink opens that app or, when it is not installed, its store page. Nothing is
 * cached between calls; each click reads the config again.
 */
package de.galsator.endiosone.oneWidgetDeeplinking

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.ViewGroup
import android.widget.Toast

import de.galsator.endiosone.foundation.model.tile.TileData
import de.galsator.endiosone.foundation.viewholder.TileViewHolderProvider
import de.galsator.endiosone.foundation.views.tile.viewholder.EmptyTileViewHolder
import de.galsator.endiosone.foundation.views.tile.viewholder.TileViewHolder
import de.galsator.endiosone.foundation.views.tile.viewholder.basic.BasicTileViewHolder
import de.galsator.endiosone.foundation.views.tile.viewholder.basic.ImageTileViewHolder
import de.galsator.endiosone.foundation.views.tile.viewholder.basic.doOnClick
import de.galsator.endiosone.foundation.views.tile.viewholder.basic.tileLayout

/**
 * Implementation of a [TileViewHolderProvider], that handles the deeplinking tiles.
 */
internal class DeeplinkingTileViewHolderProvider : TileViewHolderProvider {

    override fun createViewHolder(
        context: Context,
        parent: ViewGroup,
        tileData: TileData
    ): TileViewHolder {
        // Unknown types fall back to an empty tile. "image" reads its title from "title", while
        // "basicImage" reads it from "tileTitle". A missing key yields an empty title.
        return when (tileData.type) {
            "basic" -> BasicTileViewHolder
                .Builder(tileData).tileLayout(parent)
                .doOnClick { openActivity(context, tileData) }
                .build()

            "image" -> ImageTileViewHolder
                .Builder(tileData).tileLayout(parent)
                .title(tileData.configValue("title") ?: "")
                .doOnClick { openActivity(context, tileData) }
                .build()

            "basicImage" -> ImageTileViewHolder
                .Builder(tileData).tileLayout(parent)
                .title(tileData.configValue("tileTitle") ?: "")
                .doOnClick { openActivity(context, tileData) }
                .build()

            else -> EmptyTileViewHolder.instance(context, parent, tileData)
        }
    }

    /**
     * A null or empty package name only shows a toast; no intent is started.
     */
    private fun openActivity(context: Context, tileData: TileData) {
        val value = tileData.configValue(KEY_PACKAGE_NAME)
        if (!value.isNullOrEmpty()) {
            handleDeeplink(context, packageName = value)
        } else {
            Toast.makeText(context, R.string.one_widget_deeplinking_no_package_name_value, Toast.LENGTH_SHORT).show()
        }
    }

    private fun handleDeeplink(context: Context, packageName: String) {
        val launchIntent = context.packageManager.getLaunchIntentForPackage(packageName) ?: Intent(Intent.ACTION_VIEW).apply {
            this.data = Uri.parse("market://details?id=${packageName}")
        }
        // The context may be a non-Activity context, and Android requires a new task to start an
        // activity from one.
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(launchIntent)
        } catch (e: ActivityNotFoundException) {
            // When nothing handles the current URI, the same intent is retried with the web store
            // URL. If that also fails, the exception is thrown to the click handler.
            launchIntent.data = Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
            context.startActivity(launchIntent)
        }
    }
}
