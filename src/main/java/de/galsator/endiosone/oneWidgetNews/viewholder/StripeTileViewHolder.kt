/*
 * Fills a stripe-shaped news tile each time a request succeeds. It sets the title and subtitle
 * from the news config registered for this widget and opens the news screen on click. After
 * layout, it loads the tile's "image" config value into the main image. The config is resolved
 * lazily from the injected container on its first use in setupTile, so that container must already
 * hold TileData for widgetId when the first bind happens.
 */
package de.galsator.endiosone.oneWidgetNews.viewholder

import android.content.Context
import android.widget.ImageView
import de.galsator.endiosone.foundation.image.ImageLoadingOptions
import de.galsator.endiosone.foundation.model.tile.TileData
import de.galsator.endiosone.foundation.storage.TileDataContainer
import de.galsator.endiosone.foundation.viewholder.request.RequestResult
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.foundation.views.tile.TileView
import de.galsator.endiosone.foundation.views.tile.viewholder.TileViewHolder
import de.galsator.endiosone.oneWidgetNews.R
import de.galsator.endiosone.oneWidgetNews.tile.NewsConfigValues
import de.galsator.endiosone.oneWidgetNews.tile.newsActivityIntent
import org.koin.core.inject

class StripeTileViewHolder(itemView: TileView, tileData: TileData) : TileViewHolder(itemView, tileData) {

    private val tileDataContainer: TileDataContainer by inject()
    /**
     * If findTileData returns null, error throws IllegalStateException. Because lazy caches the
     * result, the lookup runs at most once per holder.
     */
    private val tileWidgetConfig: NewsConfigValues by lazy {
        NewsConfigValues(
            tileDataContainer.findTileData(widgetId)
                ?: error("NewsConfigValues are not registered for unknown reason.")
        )

    }

    override fun bind(context: Context, result: RequestResult.Success) {
        super.bind(context, result)

        setupTile(context)

        // Posting defers loading until after layout, so measuredWidth is the real width. Before a
        // measure pass it is 0, and the image would be resized to that.
        itemView.findViewById<ImageView>(R.id.mainImageView).post {
            loadImage(
                itemView.findViewById<ImageView>(R.id.mainImageView),
                tileData.configValue("image"),
                ImageLoadingOptions.Builder()
                    .resizeWidth(itemView.findViewById<ImageView>(R.id.mainImageView).measuredWidth)
                    .build()
            )
        }
    }

    private fun setupTile(context: Context) {
        // The title comes from the registered config's TileData, while the click intent uses this
        // holder's tileData.
        itemView.findViewById<OneTextView>(R.id.titleTextView).text = tileWidgetConfig.tileData.title
        itemView.findViewById<OneTextView>(R.id.subtitleTextView).text = tileWidgetConfig.subTitle

        // Every bind replaces the listener, which captures the context passed to that bind.
        itemView.setOnClickListener {
            context.startActivity(newsActivityIntent(context, tileData))
        }
    }

}
