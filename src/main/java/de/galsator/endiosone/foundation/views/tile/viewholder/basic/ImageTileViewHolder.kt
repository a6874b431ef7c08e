/*
 * Builds and binds an image tile. The Builder collects the title, image URL, background flag and
 * callbacks, and inflates the layout. build() then passes the Builder to the private constructor,
 * which copies those values into fields. Construction may clear the tile colors and installs the
 * click listener. Each bind runs the base bind, shows the image and title, then calls onBind.
 */
package de.galsator.endiosone.foundation.views.tile.viewholder.basic

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import de.galsator.endiosone.foundation.model.tile.TileData
import de.galsator.endiosone.foundation.theme.domain.attr.color.Colors
import de.galsator.endiosone.foundation.viewholder.request.DataRequester
import de.galsator.endiosone.foundation.viewholder.request.RequestResult
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.foundation.views.tile.R
import de.galsator.endiosone.foundation.views.tile.TileView
import de.galsator.endiosone.foundation.views.tile.viewholder.TileViewHolder
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * Requires tileLayout to have been called with a layout whose root is a TileView. Otherwise
 * tileView is null and the !! throws a NullPointerException during build().
 */
class ImageTileViewHolder private constructor(
    builder: Builder
) : TileViewHolder(
    builder.tileView!!,
    builder.tileData
), KoinComponent {

    private val colorsCommon: Colors.Common by inject()
    /**
     * Built on first use with a non-empty title, so colorsCommon is injected by then; the shadow
     * color at the bottom fades to transparent at the top.
     */
    private val titleBackground: GradientDrawable by lazy {
        GradientDrawable().apply {
            orientation = GradientDrawable.Orientation.BOTTOM_TOP
            shape = GradientDrawable.RECTANGLE
            colors = intArrayOf(colorsCommon.shadow, Color.TRANSPARENT)
        }
    }

    val imageView: ImageView = itemView.findViewById(R.id.basic_tile_image)
    val titleTextView: OneTextView = itemView.findViewById(R.id.basic_tile_text)

    /**
     * A null title or URL becomes an empty string, so later code never checks for null.
     */
    val title = builder.title ?: ""
    val imageUrl = builder.imageUrl ?: ""
    val backgroundVisible = builder.backgroundVisible
    val onClick = builder.onClick
    val onBind = builder.onBind
    val requestData = builder.requestData

    init {
        if (!backgroundVisible) {
            builder.tileView?.setColors(Color.TRANSPARENT, Color.TRANSPARENT)
        }
        setupClickListeners()
    }

    /**
     * onBind runs last, so any view changes it makes are not overwritten by setupUI.
     */
    override fun bind(context: Context, result: RequestResult.Success) {
        super.bind(context, result)
        setupUI()
        onBind?.invoke(this, result)
    }

    private fun setupUI() {
        loadImage(imageView, imageUrl)
        titleTextView.text = title
        // An empty title leaves whatever background the text view already has.
        if (title.isNotEmpty()) {
            titleTextView.background = titleBackground
        }
    }

    private fun setupClickListeners() {
        // Reads onClick at click time; with no callback set, a click does nothing.
        itemView.setOnClickListener {
            onClick?.invoke()
        }
    }

    class Builder(val tileData: TileData) {
        var onBind: ((ImageTileViewHolder, RequestResult.Success) -> Unit)? = null
            internal set
        var onClick: (() -> Unit)? = null
            internal set
        var requestData: ((DataRequester) -> Unit)? = null
            internal set
        var tileView: TileView? = null
            internal set
        var title: String? = null
            internal set
        /**
         * Read from the tile config when the Builder is created, preferring "image" over
         * "defaultImageUrl"; imageUrl() replaces it.
         */
        var imageUrl: String? = tileData.configValue("image") ?: tileData.configValue("defaultImageUrl")
            internal set
        var backgroundVisible: Boolean = false
            internal set

        fun title(title: String) = apply { this.title = title }
        fun imageUrl(imageUrl: String) = apply { this.imageUrl = imageUrl }
        fun showBackground(backgroundVisible: Boolean) = apply { this.backgroundVisible = backgroundVisible }
        fun doOnRequestData(block: ((DataRequester) -> Unit)?) = apply {
            requestData = block
        }

        fun doOnClick(onClick: () -> Unit) = apply {
            this.onClick = onClick
        }

        fun doOnBind(onBind: (ImageTileViewHolder, RequestResult.Success) -> Unit) = apply {
            this.onBind = onBind
        }

        /**
         * Inflates against parent for its layout params without attaching; a root that is not a
         * TileView leaves tileView null.
         */
        fun tileLayout(parent: ViewGroup, layoutResId: Int = R.layout.one_widget_tile_basic_image) = apply {
            val view = LayoutInflater.from(parent.context).inflate(layoutResId, parent, false)
            this.tileView = view as? TileView
        }

        fun build(): ImageTileViewHolder {
            return ImageTileViewHolder(this)
        }
    }
}
