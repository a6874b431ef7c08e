/*
 * Binds one content row to a media background, a title and a subtitle, and opens OneDetailActivity
 * with shared-element transitions when the row is tapped. The row's media is released in
 * onViewDetachedFromWindow and loaded again in onViewAttachedToWindow, so the adapter has to call
 * both as the row scrolls out and back in. The toMediaSource extension turns the library's
 * MainMedia into the MediaSource that the background loads.
 */
package de.galsator.onewidgetcontent.viewholders

import android.app.Activity
import android.app.ActivityOptions
import android.content.Intent
import android.util.Pair
import android.view.View
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import de.galsator.endiosone.foundation.model.media.MediaSource
import de.galsator.endiosone.foundation.video.view.ResizeMode
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.foundation.views.media.OneViewMediaBackground
import de.galsator.endiosone.foundation.views.utils.gone
import de.galsator.endiosone.oneDetailActivity.mvp.view.OneDetailActivity
import de.galsator.endiosone.oneDetailActivity.service.OneDetailService
import de.galsator.one.contenthublibrary.MainMedia
import de.galsator.onewidgetcontent.R
import de.galsator.onewidgetcontent.models.content.OneWidgetContentItem

class OneWidgetContentItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val mediaBackground: OneViewMediaBackground

    /**
     * The resize mode is set once here, so every item bound later is shown zoomed.
     */
    init {
        itemView.findViewById<OneViewMediaBackground>(R.id.contentMedia)
            .setResizeMode(ResizeMode.RESIZE_MODE_ZOOM)
        mediaBackground = itemView.findViewById(R.id.contentMedia)
    }

    private fun loadMedia(mediaSource: MediaSource?) {
        mediaBackground.loadMedia(mediaSource)
    }

    fun bindData(item: OneWidgetContentItem) {
        // A null mainMedia gives a null source, which is passed on to the background as it is.
        loadMedia(item.mainMedia?.toMediaSource())
        itemView.findViewById<ImageView>(R.id.iconImageView).gone()
        itemView.findViewById<OneTextView>(R.id.titleTextView).text = item.name
        itemView.findViewById<OneTextView>(R.id.subtitleTextView).text = item.subTitle
        // The listener is replaced on each bind, so a recycled row always opens the item it was
        // bound to last.
        itemView.setOnClickListener {
            // The detail screen reads its model from this shared field, so it has to be set before
            // the activity starts.
            OneDetailService.detailModel = item.detailModel
            val intent = Intent(itemView.context, OneDetailActivity::class.java)
            // The cast requires the row to be inflated with an Activity context, or the tap throws
            // ClassCastException. The strings "image" and "name" are the shared-element names that
            // the detail screen must match.
            val options =
                ActivityOptions.makeSceneTransitionAnimation(
                    itemView.context as Activity,
                    Pair.create(
                        itemView.findViewById<OneViewMediaBackground>(R.id.contentMedia),
                        "image"
                    ),
                    Pair.create(itemView.findViewById<OneTextView>(R.id.titleTextView), "name")
                )
            ContextCompat.startActivity(itemView.context, intent, options.toBundle())
        }
    }

    /**
     * Frees the background's media while the row is off screen.
     */
    fun onViewDetachedFromWindow() {
        mediaBackground.detach()
    }

    /**
     * The caller passes the source again, because the holder keeps only the view and not the bound
     * item.
     */
    fun onViewAttachedToWindow(mediaSource: MediaSource?) {
        loadMedia(mediaSource)
    }
}

/**
 * A null receiver yields null. Otherwise the URL is copied and the media type is mapped through
 * MediaSource.MediaType.fromType.
 */
fun MainMedia?.toMediaSource(): MediaSource? {
    return this?.let {
        MediaSource(
            url = it.url,
            mediaType = MediaSource.MediaType.fromType(it.mediaType))
    }
}
