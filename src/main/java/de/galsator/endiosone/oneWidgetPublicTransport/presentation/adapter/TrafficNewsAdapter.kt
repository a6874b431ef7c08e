/*
 * Turns a list of traffic news items into tiles, each showing a media background, a title and a
 * description, and opens a detail screen when a tile is tapped. The adapter inflates the tile
 * layout, casts each item to SelectItem and passes it to the view holder, which loads the media
 * and sets up the click. Media is loaded again when a tile is attached to the window and released
 * when the tile is detached, so media starts and stops as tiles enter and leave the window. On a
 * tap, the item's detail model is stored on OneDetailService before OneDetailActivity starts with
 * shared-element transitions.
 */
package de.galsator.endiosone.oneWidgetPublicTransport.presentation.adapter

import android.app.Activity
import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import de.galsator.endiosone.foundation.model.media.MediaSource
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.foundation.views.media.OneViewMediaBackground
import de.galsator.endiosone.foundation.views.tile.TileView
import de.galsator.endiosone.oneDetailActivity.mvp.view.OneDetailActivity
import de.galsator.endiosone.oneDetailActivity.service.OneDetailService
import de.galsator.endiosone.oneWidgetPublicTransport.R
import de.galsator.endiosone.oneWidgetPublicTransport.data.network.models.responses.SelectItem
import org.koin.core.KoinComponent

/**
 * items is typed List<Any>, but binding casts every entry to SelectItem, so any other type throws
 * ClassCastException when its row is bound.
 */
class TrafficNewsAdapter(
    private val context: Context,
    private val items: List<Any>,
    private val defaultImageUrl: String
) : RecyclerView.Adapter<TrafficNewsAdapter.TrafficNewsViewHolder>(),
    KoinComponent {

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TrafficNewsViewHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.one_widget_public_transport_detail_feed_view_item, parent, false)
        return TrafficNewsViewHolder(view)
    }

    override fun onBindViewHolder(holder: TrafficNewsViewHolder, position: Int) {
        (holder.itemView as TileView).addStartColorToCenter(1)
        setupGraphQlArticle(items[position] as SelectItem, holder)
    }

    override fun onViewAttachedToWindow(holder: TrafficNewsViewHolder) {
        super.onViewAttachedToWindow(holder)
        // adapterPosition is NO_POSITION (-1) when the holder is not tied to a row, and getOrNull
        // then returns null, so nothing loads; entries that are not SelectItem are skipped here
        // rather than cast.
        items.getOrNull(holder.adapterPosition)?.let {
            if (it is SelectItem) holder.onViewAttachedToWindow((it.mainMedia).toMediaSource())
        }
    }

    override fun onViewDetachedFromWindow(holder: TrafficNewsViewHolder) {
        super.onViewDetachedFromWindow(holder)
        holder.onViewDetachedFromWindow()
    }

    private fun setupGraphQlArticle(
        item: SelectItem,
        holder: TrafficNewsViewHolder
    ) {
        holder.bindData(
            item, defaultImageUrl
        )
    }

    class TrafficNewsViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Looked up once for each holder; the same view is reused as the shared element in the
         * click transition.
         */
        val mediaBackground: OneViewMediaBackground = itemView.findViewById(R.id.contentMedia)

        private fun loadMedia(mediaSource: MediaSource?) {
            mediaBackground.loadMedia(mediaSource)
        }

        private fun stopMedia() {
            mediaBackground.detach()
        }

        fun bindData(
            item: SelectItem,
            defaultImageUrl: String
        ) {
            // A null mainMedia gives a null MediaSource, which is passed on to loadMedia as is.
            loadMedia(item.mainMedia?.toMediaSource(defaultImageUrl))

            itemView.findViewById<OneTextView>(R.id.description).text = item.description
            itemView.findViewById<OneTextView>(R.id.titleText).text = item.name

            // The listener is replaced on every bind, so it always captures the item that is
            // currently bound, even after the holder is recycled.
            itemView.setOnClickListener {
                // The intent carries no extras, so the detail model reaches the detail screen only
                // through this field, and it must be set before the activity starts.
                OneDetailService.detailModel = item.getDetailModel(defaultImageUrl)
                val intent = Intent(
                    itemView.context,
                    OneDetailActivity::class.java
                )
                // itemView.context must be an Activity or the cast throws; "image" and "name" are
                // the transition names under which the media view and the title are shared.
                val options = ActivityOptions
                    .makeSceneTransitionAnimation(
                        itemView.context as Activity,
                        Pair.create(this.mediaBackground, "image"),
                        Pair.create(itemView.findViewById<OneTextView>(R.id.titleText), "name")
                    )
                ContextCompat.startActivity(itemView.context, intent, options.toBundle())
            }
        }

        fun onViewAttachedToWindow(mediaSource: MediaSource?) {
            loadMedia(mediaSource)
        }

        fun onViewDetachedFromWindow() {
            stopMedia()
        }
    }
}
