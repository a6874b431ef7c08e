/*
 * Epoxy model that shows its sources as a horizontal strip. Each bind gives the holder's
 * RecyclerView a new horizontal LinearLayoutManager and a new DetailGalleryAdapter built from the
 * current sources and lifecycle.
 */
package de.galsator.endiosone.foundation.views.detail.model

import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.EpoxyModelWithHolder
import de.galsator.endiosone.details.R
import de.galsator.endiosone.foundation.model.media.MediaSource
import de.galsator.endiosone.foundation.views.detail.gallery.DetailGalleryAdapter
import de.galsator.endiosone.foundation.views.epoxy.KotlinEpoxyHolder

abstract class DetailGalleryModel : EpoxyModelWithHolder<DetailGalleryModel.GalleryItemHolder>() {
	/**
	 * Must be set before bind, because reading an unset lateinit property throws
	 * UninitializedPropertyAccessException.
	 */
	lateinit var sources: List<MediaSource>
	/**
	 * When this is null, the adapter registers no lifecycle on its media views.
	 */
	var lifecycle: Lifecycle? = null
	override fun bind(holder: GalleryItemHolder) {
		holder.galleryRecyclerView.layoutManager =
			LinearLayoutManager(holder.galleryRecyclerView.context, RecyclerView.HORIZONTAL, false)
		holder.galleryRecyclerView.adapter = DetailGalleryAdapter(sources, lifecycle)
	}
	
	override fun getDefaultLayout() = R.layout.one_detail_view_gallery
	
	inner class GalleryItemHolder : KotlinEpoxyHolder() {
		val galleryRecyclerView by bind<RecyclerView>(R.id.one_detail_view_gallery_recycler_view)
	}
	
}
