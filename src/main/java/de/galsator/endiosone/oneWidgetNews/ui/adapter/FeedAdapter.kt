/*
 * Shows news feeds as rows with a name, an icon and a switch, and reports each switch toggle to
 * onCheckListener as the row's adapter position plus the new checked state. Rows are read from the
 * feeds list, which replaceItems fills. The listener is handed to each view holder when the holder
 * is created, so it has to be set before the list first creates holders.
 */
package de.galsator.endiosone.oneWidgetNews.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import de.galsator.endiosone.foundation.image.ImageLoadingOptions
import de.galsator.endiosone.foundation.image.load
import de.galsator.endiosone.foundation.views.OneSwitch
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.oneWidgetNews.R
import de.galsator.endiosone.oneWidgetNews.domain.model.NewsFeed

internal class FeedAdapter() : RecyclerView.Adapter<FeedAdapter.CategoryViewHolder>() {
    val feeds = mutableListOf<NewsFeed>()
    var onCheckListener: ((Int, Boolean) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_category_news, parent, false)
        // The listener is captured here, so replacing onCheckListener later does not reach holders
        // that already exist.
        return CategoryViewHolder(itemView, onCheckListener)
    }

    override fun onBindViewHolder(
        holder: CategoryViewHolder,
        position: Int
    ) {
        val category = feeds[position]
        holder.itemView.findViewById<OneTextView>(R.id.categoryNameView).text =
            category.feedName
        holder.itemView.findViewById<OneSwitch>(R.id.categorySwitch).isChecked =
            category.isSelected
        // The placeholder and the error image are the same default drawable, so a row whose icon
        // cannot be loaded still shows an icon.
        holder.itemView.findViewById<ImageView>(R.id.categoryIconView).load(
            url = category.iconUrl,
            imageLoadingOptions = getDefaultLoadingOptions()
        )
    }

    private fun getDefaultLoadingOptions(): ImageLoadingOptions {
        return ImageLoadingOptions.Builder()
            .withPlaceHolder(R.drawable.ic_default_feed)
            .withError(R.drawable.ic_default_feed)
            .build()
    }

    override fun getItemCount(): Int = feeds.size

    fun replaceItems(newFeeds: List<NewsFeed>) {
        feeds.clear()
        feeds.addAll(newFeeds)
    }

    class CategoryViewHolder internal constructor(
        view: View, onCheckListener: ((Int, Boolean) -> Unit)?
    ) : RecyclerView.ViewHolder(view) {
        /**
         * adapterPosition is RecyclerView.NO_POSITION (-1) while the holder has no current item,
         * and it is passed to the listener unchanged.
         */
        init {
            view.findViewById<OneSwitch>(R.id.categorySwitch)
                .setOnCheckedChangeListener { _, isChecked ->
                    onCheckListener?.invoke(adapterPosition, isChecked)
                }
        }
    }
}
