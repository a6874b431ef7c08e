/*
 * Builds a tile view holder from a Builder that collects the root TileView, the view ids for title
 * and icon, and optional callbacks, which the private constructor reads once. On bind, the base
 * class binds first. The title then shows tileData.title, or tileTitle when that is null or empty.
 * The icon is loaded from tileIcon, and onBind runs last. requestData forwards to the base class
 * and then to the optional callback.
 */
package de.galsator.endiosone.foundation.views.tile.viewholder.basic

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import de.galsator.endiosone.foundation.image.ImageLoadingOptions
import de.galsator.endiosone.foundation.model.tile.TileData
import de.galsator.endiosone.foundation.viewholder.request.DataRequester
import de.galsator.endiosone.foundation.viewholder.request.RequestResult
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.foundation.views.tile.R
import de.galsator.endiosone.foundation.views.tile.TileView
import de.galsator.endiosone.foundation.views.tile.viewholder.TileViewHolder

/**
 * build() throws a NullPointerException here if tileView was never set, for example when
 * tileLayout was not called.
 */
class BasicTileViewHolder private constructor(builder: Builder) : TileViewHolder(
    builder.tileView!!,
    builder.tileData
) {
    /**
     * The setters are internal, so code outside the module configures the builder through the
     * extension functions.
     */
    class Builder(val tileData: TileData) {

        var tileView: TileView? = null
            internal set
        var titleResId = R.id.titleTextView
            internal set
        var iconResId = R.id.iconImageView
            internal set
        var imageOptionsBuilder = ImageLoadingOptions.Builder()
            internal set
        var requestData: ((DataRequester) -> Unit)? = null
            internal set
        var onBind: ((BasicTileViewHolder, RequestResult.Success) -> Unit)? = null
            internal set
        var onClick: (() -> Unit)? = null
            internal set

        fun build() = BasicTileViewHolder(this)
    }

    companion object {
        @Deprecated(
            "Use Builder to configure tile view ",
            ReplaceWith(
                "Builder(tileData).layoutFrom(parent).onClick(onClick).build()",
                "de.galsator.endiosone.foundation.views.viewholder.BasicTileViewHolder.Builder"
            )
        )
        fun newInstance(
            context: Context,
            parent: ViewGroup,
            tileData: TileData,
            onClick: (() -> Unit)? = null
        ): BasicTileViewHolder {
            return Builder(tileData).tileLayout(parent).doOnClick(onClick).build()
        }
    }

    /**
     * Both ids must exist in the inflated layout, since a missing view makes these non-null
     * properties fail during construction.
     */
    val titleTextView: OneTextView = itemView.findViewById(builder.titleResId)
    val iconView: ImageView = itemView.findViewById(builder.iconResId)
    /**
     * These are mutable copies, so the callbacks can be replaced after build().
     */
    var requestData = builder.requestData
    var onBind = builder.onBind
    var onClick = builder.onClick

    init {
        setupClickListeners()
    }

    private fun setupClickListeners() {

        // The lambda reads onClick at click time, so a later reassignment takes effect without
        // re-registering the listener.
        itemView.setOnClickListener { onClick?.invoke() }
    }


    override fun bind(context: Context, result: RequestResult.Success) {
        super.bind(context, result)

        // For example, a title of "" falls back to tileTitle.
        titleTextView.text = tileData.title?.takeIf { it.isNotEmpty() } ?: tileData.tileTitle
        val iconUrl = tileData.tileIcon
        loadImage(iconView, iconUrl)

        // Runs after the default title and icon are set, so the callback can override them.
        onBind?.invoke(this, result)
    }

    override fun requestData(requester: DataRequester) {
        super.requestData(requester)

        requestData?.invoke(requester)
    }
}
