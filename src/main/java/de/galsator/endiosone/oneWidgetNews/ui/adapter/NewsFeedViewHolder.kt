/*
 * Holds one article tile's views and drives its media background. It sets zoom resize mode once at
 * creation, loads media on bind and on each attach through the same loadMedia path, and releases
 * the media on detach.
 */
package de.galsator.endiosone.oneWidgetNews.ui.adapter

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import de.galsator.endiosone.foundation.model.media.MediaSource
import de.galsator.endiosone.foundation.video.view.ResizeMode
import de.galsator.endiosone.foundation.views.media.OneViewMediaBackground
import de.galsator.endiosone.oneWidgetNews.R

class NewsFeedViewHolder internal constructor(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * This ID and the four text view IDs below must exist in both item layouts that
     * NewsFeedAdapter can inflate, or holder creation fails.
     */
    val articleMediaBackground: OneViewMediaBackground =
        view.findViewById(R.id.news_detail_feed_item_background)

    val dateText: TextView = view.findViewById(R.id.dateText)
    val description: TextView = view.findViewById(R.id.description)
    val titleText: TextView = view.findViewById(R.id.titleText)
    val sourceText: TextView = view.findViewById(R.id.sourceText)

    init {
        articleMediaBackground.setResizeMode(ResizeMode.RESIZE_MODE_ZOOM)
    }

    fun bindData(source: MediaSource) {
        loadMedia(source)
    }

    private fun loadMedia(source: MediaSource) {
        articleMediaBackground.loadMedia(source)
    }

    fun onViewAttachedToWindow(source: MediaSource) {
        loadMedia(source)
    }

    fun onViewDetachedFromWindow() {
        articleMediaBackground.detach()
    }
}
