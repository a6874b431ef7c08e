package de.galsator.endiosone.oneWidgetPhotovoltaic.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import de.galsator.endiosone.oneWidgetPhotovoltaic.R
import de.galsator.endiosone.oneWidgetPhotovoltaic.model.introduction.OneWidgetPhotovoltaicIntroducingExpandableItem
import de.galsator.endiosone.oneWidgetPhotovoltaic.viewholders.introduction.OneWidgetPhotovoltaicIntroductionExpandableItemViewHolder

/**
 * The adapter keeps the caller's list itself, so updateItems also changes that list.
 */
class OneWidgetPhotovoltaicExpandableAdapter(private val mutableItems: MutableList<OneWidgetPhotovoltaicIntroducingExpandableItem>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Returns a new copy on every read, so edits to it never reach the adapter.
     */
    val items get() = mutableItems.toMutableList()

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): OneWidgetPhotovoltaicIntroductionExpandableItemViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(
                R.layout.one_widget_photovoltaic_introduction_expandable_item,
                parent,
                false,
            )
        return OneWidgetPhotovoltaicIntroductionExpandableItemViewHolder(view)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
    ) {
        // Only the expandable holder type is created, and any other holder type would be left
        // unbound.
        when (holder) {
            is OneWidgetPhotovoltaicIntroductionExpandableItemViewHolder -> {
                val data = mutableItems[position]
                holder.bind(data)
            }
        }
    }

    override fun getItemCount(): Int = mutableItems.size

    fun updateItems(newItems: List<OneWidgetPhotovoltaicIntroducingExpandableItem>) {
        // The contents are replaced in place; the list instance never changes.
        mutableItems.clear()
        mutableItems.addAll(newItems)
    }
}
