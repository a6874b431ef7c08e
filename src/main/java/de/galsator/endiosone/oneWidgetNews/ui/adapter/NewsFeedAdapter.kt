/*
 * Renders article tiles in one of two item layouts chosen by tileType, and fills each tile with
 * the article's media, date, description, title, source and a click handler. Media follows the
 * tile's window lifecycle through NewsFeedViewHolder: it is loaded on bind, loaded again on every
 * attach, and detached when the tile leaves the window. replaceData swaps the whole list and
 * redraws every row.
 */
package de.galsator.endiosone.oneWidgetNews.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import de.galsator.endiosone.foundation.views.tile.TileView
import de.galsator.endiosone.oneWidgetNews.R
import de.galsator.endiosone.oneWidgetNews.domain.model.ArticleClickListener
import de.galsator.endiosone.oneWidgetNews.domain.model.ArticleCombined
import de.galsator.endiosone.oneWidgetNews.domain.model.toMediaSource

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The articles list is kept as passed in, not copied, so replaceData clears and refills that same
 * list.
 */
internal class NewsFeedAdapter(
    private val articles: MutableList<ArticleCombined> = mutableListOf(),
    private val tileType: String
) : RecyclerView.Adapter<NewsFeedViewHolder>() {

    /**
     * Formats a date as the German weekday name, a comma, and then day.month.four-digit year.
     */
    private val dateFormat = SimpleDateFormat("EEEE, dd.MM.yyyy", Locale.GERMANY)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewsFeedViewHolder {
        // Any tileType other than exactly "basicSmall" gets the icon layout.
        val layout = if (tileType == "basicSmall")
            R.layout.one_widget_news_item_basic_small
        else R.layout.one_widget_news_item_basic_icon

        val view = LayoutInflater.from(parent.context).inflate(layout, parent, false)
        return NewsFeedViewHolder(view)
    }

    override fun getItemCount(): Int = articles.size

    /**
     * Both layouts must have a TileView as their root, because the item view is cast to TileView
     * here and again for the click listener's context.
     */
    override fun onBindViewHolder(
        holder: NewsFeedViewHolder,
        position: Int
    ) {
        (holder.itemView as (TileView)).addStartColorToCenter(1)

        val articleCombined = articles[position]

        holder.bindData(articleCombined.toMediaSource())

        articleCombined.pubDate?.let { holder.dateText.text = dateFormat.format(it) }
        holder.description.text = articleCombined.articleDescription
        holder.titleText.text = articleCombined.articleTitle
        holder.sourceText.text = articleCombined.categoryTitle

        holder.itemView.setOnClickListener(
            ArticleClickListener(
                article = articleCombined,
                context = (holder.itemView as (TileView)).context
            )
        )
    }

    override fun onViewDetachedFromWindow(holder: NewsFeedViewHolder) {
        super.onViewDetachedFromWindow(holder)
        holder.onViewDetachedFromWindow()
    }

    override fun onViewAttachedToWindow(holder: NewsFeedViewHolder) {
        super.onViewAttachedToWindow(holder)
        // When the holder is not tied to a current item, the media is not reloaded.
        val adapterPosition = holder.adapterPosition
        if (adapterPosition == RecyclerView.NO_POSITION) return
        holder.onViewAttachedToWindow(articles[adapterPosition].toMediaSource())
    }

    fun replaceData(list: List<ArticleCombined>) {
        articles.clear()
        articles.addAll(list)
        notifyDataSetChanged()
    }
}
