/*
 * Shows one media view per MediaSource in a RecyclerView, each inflated from the gallery item
 * layout. The media view is set up once when its holder is created, given its source on bind and
 * again on attach, and told when its holder leaves the window. The list and the lifecycle are
 * fixed when the adapter is built.
 */
package de.galsator.endiosone.foundation.views.detail.gallery

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import de.galsator.endiosone.details.R
import de.galsator.endiosone.foundation.logging.OneLogger
import de.galsator.endiosone.foundation.model.media.MediaSource
import de.galsator.endiosone.foundation.views.media.OneViewMediaBackground
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * Both arguments have defaults, so an adapter built with none has zero items and registers no
 * lifecycle.
 */
class DetailGalleryAdapter(
	val mediaSources: List<MediaSource> = emptyList(),
	val lifecycle: Lifecycle? = null
) : RecyclerView.Adapter<DetailGalleryAdapter.GalleryViewHolder>(), KoinComponent {
	
	private val logger by inject<OneLogger>()
	/**
	 * Tag for the attach and detach debug logs.
	 */
	private val logTag = this::class.java.simpleName
	
	override fun onCreateViewHolder(
		parent: ViewGroup,
		viewType: Int
	): GalleryViewHolder {
		// attachToRoot is false because RecyclerView adds the item view to the parent itself.
		val view = LayoutInflater.from(parent.context)
			.inflate(R.layout.one_detail_view_gallery_item, parent, false)
		// The media view is registered only when a lifecycle was given; holders created without
		// one skip this step.
		lifecycle?.let { safeLifecycle ->
			view
				.findViewById<OneViewMediaBackground>(R.id.one_detail_view_gallery_item_media_background)
				.register(safeLifecycle)
		}
		view
			.findViewById<OneViewMediaBackground>(R.id.one_detail_view_gallery_item_media_background)
			.enableFullScreenView(true)
		return GalleryViewHolder(view)
	}
	
	override fun getItemCount() = mediaSources.size
	
	override fun onBindViewHolder(holder: GalleryViewHolder, position: Int) {
		// Binding shows the media source for the bound position, and it reaches the view again
		// whenever the holder is attached.
		showSource(holder, position)
	}
	
	override fun onViewAttachedToWindow(holder: GalleryViewHolder) {
		// Indexes by the holder's adapter position and skips a holder whose position is not
		// known yet.
		val position = holder.adapterPosition
		logger.d(logTag, "onViewAttachedToWindow: $position")
		if (position == RecyclerView.NO_POSITION) return
		showSource(holder, position)
	}
	
	private fun showSource(holder: GalleryViewHolder, position: Int) {
		// The position indexes mediaSources directly, so position 2 shows the third source.
		val source = mediaSources[position]
		holder.itemView.findViewById<OneViewMediaBackground>(R.id.one_detail_view_gallery_item_media_background)
			.onAttachedAndVisible(source)
	}
	
	/**
	 * Every holder that leaves the window gets onDetached on its media view, even one without a
	 * known position, because adapterPosition is used here only in the log.
	 */
	override fun onViewDetachedFromWindow(holder: GalleryViewHolder) {
		logger.d(logTag, "onViewDetachedFromWindow: ${holder.adapterPosition}")
		holder.itemView
			.findViewById<OneViewMediaBackground>(R.id.one_detail_view_gallery_item_media_background)
			.onDetached()
	}
	
	class GalleryViewHolder(val view: View) : RecyclerView.ViewHolder(view)
	
}
