/*
 * Shows photo items in a RecyclerView whose updates are diffed by ListAdapter. updateData hands
 * each new list to submitList, the diff callback matches rows by id and compares them by equality,
 * and only rows that changed are rebound. Each bound row shows the item's title, shows a check
 * icon only when the item is uploaded, and reports a tap on that row's item to the listener given
 * at construction.
 */
package de.galsator.endiosone.oneWidgetPhotovoltaic.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.oneWidgetPhotovoltaic.R
import de.galsator.endiosone.oneWidgetPhotovoltaic.model.OneWidgetPhotovoltaicPhotoItem

internal class OneWidgetPhotovoltaicPhotosAdapter(private val clickListener: PhotoItemClickListener) :
    ListAdapter<OneWidgetPhotovoltaicPhotoItem, OneWidgetPhotovoltaicPhotosAdapter.OneWidgetPhotovoltaicPhotosViewHolder>(
        OneWidgetPhotovoltaicPhotosAdapter.PhotosDiffCallback()
    ) {

    internal interface PhotoItemClickListener {
        fun onItemClicked(item: OneWidgetPhotovoltaicPhotoItem)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OneWidgetPhotovoltaicPhotosViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.one_widget_photovoltaic_photos_item, parent, false)
        return OneWidgetPhotovoltaicPhotosViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: OneWidgetPhotovoltaicPhotosViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
        // The listener is set again on every bind, so a recycled view reports the item it now
        // shows rather than the one from an earlier bind.
        holder.itemView.setOnClickListener {
            clickListener.onItemClicked(item)
        }
    }

    fun updateData(list: List<OneWidgetPhotovoltaicPhotoItem>) {
        // AsyncListDiffer ignores a submitted list that is the same instance as the current one.
        // When the contents are equal, a copy is passed so that check can never drop the
        // submission.
        submitList(if (list == currentList) list.toList() else list)
    }

    class OneWidgetPhotovoltaicPhotosViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(item: OneWidgetPhotovoltaicPhotoItem) {
            itemView.findViewById<OneTextView>(R.id.photoTitleTextView).text = item.title
            itemView.findViewById<ImageView>(R.id.photoCheckIcon).visibility =
                if (item.isUploaded) View.VISIBLE else View.GONE
        }
    }

    private class PhotosDiffCallback : DiffUtil.ItemCallback<OneWidgetPhotovoltaicPhotoItem>() {

        override fun areItemsTheSame(
            oldItem: OneWidgetPhotovoltaicPhotoItem,
            newItem: OneWidgetPhotovoltaicPhotoItem
        ): Boolean = oldItem.id == newItem.id

        override fun areContentsTheSame(
            oldItem: OneWidgetPhotovoltaicPhotoItem,
            newItem: OneWidgetPhotovoltaicPhotoItem
        ): Boolean = oldItem == newItem
    }
}
