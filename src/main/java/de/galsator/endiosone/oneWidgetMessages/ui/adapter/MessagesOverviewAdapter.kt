/*
 * Lists MessagesModel items in a RecyclerView through ListAdapter, which uses the diff callback to
 * work out row changes whenever a new list is submitted. Each row is an OverviewItemView that
 * shows a group header only on the first message of its group, plus a title, a formatted date and
 * an image. Tapping a row navigates from the overview fragment to the detail fragment and passes
 * the whole model as the navigation argument.
 */
package de.galsator.endiosone.oneWidgetMessages.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.navigation.findNavController
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import de.galsator.endiosone.foundation.image.loadCenteredImage
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.oneWidgetMessages.R
import de.galsator.endiosone.oneWidgetMessages.domain.model.MessagesModel
import de.galsator.endiosone.oneWidgetMessages.ui.extensions.getDateFormatted
import de.galsator.endiosone.oneWidgetMessages.ui.fragments.OverviewFragmentDirections
import de.galsator.endiosone.oneWidgetMessages.ui.views.OverviewItemView

/**
 * defaultImage is the image source used when a message has neither a bitmap nor a download link.
 */
class MessagesOverviewAdapter(val defaultImage: String) : ListAdapter<MessagesModel, MessagesOverviewAdapter.ViewHolder>(AutocompleteDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_messages_overview, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(message: MessagesModel) {

            // The root of item_messages_overview must be an OverviewItemView, or this cast throws.
            val overviewItemView = itemView as OverviewItemView

            // Set the header title only for the first item in its group
            if (message.isFirstInGroup) {
                overviewItemView.headerTitle = message.headerTitle
            } else {
                // Holders are recycled, so the header must be cleared here, or a row once bound to
                // a group's first message would keep showing that header.
                overviewItemView.headerTitle = null
            }

            itemView.findViewById<OneTextView>(R.id.item_messages_overview_title).text = message.title
            itemView.findViewById<OneTextView>(R.id.item_messages_overview_date).text = message.getDateFormatted(itemView.context.resources)

            // Cached bitmap, else the download link, else the default image
            loadImage(message)

            // The listener is set again on every bind so that it captures the message now shown,
            // not one from an earlier binding.
            itemView.setOnClickListener {
                val action = OverviewFragmentDirections.actionOverviewFragmentToDetailFragment(
                    message
                )
                itemView.findNavController().navigate(action)
            }
        }

        private fun loadImage(message: MessagesModel) {
            // A bitmap wins over the link: with both present, the bitmap is shown and nothing is
            // downloaded.
            if (message.bitmap != null) {
                itemView.findViewById<ImageView>(R.id.item_messages_overview_media)
                    .setImageBitmap(message.bitmap)
            } else if (message.image?.downloadLink != null) {
                itemView.findViewById<ImageView>(R.id.item_messages_overview_media)
                    .loadCenteredImage(message.image.downloadLink)
            } else {
                itemView.findViewById<ImageView>(R.id.item_messages_overview_media)
                    .loadCenteredImage(defaultImage)
            }
        }
    }

    private class AutocompleteDiffCallback : DiffUtil.ItemCallback<MessagesModel>() {
        override fun areItemsTheSame(oldItem: MessagesModel, newItem: MessagesModel): Boolean {
            // Items count as the same by date alone, so two messages with equal dates are treated
            // as one item that changed.
            return oldItem.date == newItem.date
        }

        override fun areContentsTheSame(oldItem: MessagesModel, newItem: MessagesModel): Boolean {
            // Uses the model's equals to decide whether a matched row needs to be rebound.
            return oldItem == newItem
        }
    }
}
