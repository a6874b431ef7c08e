/*
 * Chainable extensions configure BasicTileViewHolder.Builder, each returning the same builder
 * through apply so the calls end in build(). tileLayout is the only one that sets tileView, so it
 * must run before build().
 */
package de.galsator.endiosone.foundation.views.tile.viewholder.basic

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import de.galsator.endiosone.foundation.image.ImageLoadingOptions
import de.galsator.endiosone.foundation.viewholder.request.DataRequester
import de.galsator.endiosone.foundation.viewholder.request.RequestResult
import de.galsator.endiosone.foundation.views.tile.R
import de.galsator.endiosone.foundation.views.tile.TileView

fun BasicTileViewHolder.Builder.tileLayout(
    parent: ViewGroup,
    @LayoutRes layoutResId: Int = R.layout.one_widget_tile_basic
) =
    apply {
        // With attachToRoot false, the view is not added to parent here, and parent only supplies
        // its layout parameters.
        val view = LayoutInflater.from(parent.context).inflate(
            layoutResId,
            parent,
            false
        )

        // A root that is not a TileView throws an IllegalStateException immediately instead of
        // failing later in build().
        this.tileView = view as? TileView
            ?: error("layoutResId should point to the layout which is using TileView as a root view.")
    }

fun BasicTileViewHolder.Builder.titleResId(@IdRes titleResId: Int) =
    apply { this.titleResId = titleResId }

fun BasicTileViewHolder.Builder.iconResId(@IdRes iconResId: Int) =
    apply { this.iconResId = iconResId }

fun BasicTileViewHolder.Builder.imageLoadingOptions(builder: ImageLoadingOptions.Builder) =
    apply { this.imageOptionsBuilder = builder }

/**
 * Passing null clears a previously set callback.
 */
fun BasicTileViewHolder.Builder.doOnRequestData(block: ((DataRequester) -> Unit)?) =
    apply { this.requestData = block }

fun BasicTileViewHolder.Builder.doOnBind(block: ((BasicTileViewHolder, RequestResult.Success) -> Unit)?) =
    apply { this.onBind = block }

fun BasicTileViewHolder.Builder.doOnClick(block: (() -> Unit)?) =
    apply { this.onClick = block }
