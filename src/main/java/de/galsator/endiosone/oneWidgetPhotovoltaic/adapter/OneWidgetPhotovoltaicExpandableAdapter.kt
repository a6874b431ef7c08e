/*
 * Shows a tree of introduction items as a flat list in which tapping a row expands or collapses
 * its children. mutableItems holds only the rows currently visible. toggle edits a copy of that
 * list and then writes it back through updateItems before redrawing everything.
 */
package de.galsator.endiosone.oneWidgetPhotovoltaic.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import de.galsator.endiosone.oneWidgetPhotovoltaic.R
import de.galsator.endiosone.oneWidgetPhotovoltaic.model.introduction.OneWidgetPhotovoltaicIntroducingExpandableItem
import de.galsator.endiosone.oneWidgetPhotovoltaic.viewholders.introduction.OneWidgetPhotovoltaicIntroductionExpandableItemViewHolder

internal class OneWidgetPhotovoltaicExpandableAdapter(private val mutableItems: MutableList<OneWidgetPhotovoltaicIntroducingExpandableItem>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Returns a fresh copy on each read, so edits to it leave the adapter's rows unchanged until
     * updateItems is called.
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
        when (holder) {
            is OneWidgetPhotovoltaicIntroductionExpandableItemViewHolder -> {
                val data = mutableItems[position]
                holder.bind(data)
                // The click handler captures the bound item, and toggle finds that item's current
                // row through indexOf.
                holder.itemView.setOnClickListener { toggle(data) }
            }
        }
    }

    /**
     * Shows the children of an item below it, or hides them with all of their own children.
     */
    private fun toggle(item: OneWidgetPhotovoltaicIntroducingExpandableItem) {
        if (!item.hasChildren()) return
        val list = items
        // indexOf compares with equals, so if two rows are equal, the first one is the row that
        // gets toggled.
        val index = list.indexOf(item)
        if (item.isExpanded) {
            // Removes every following row that is deeper than this item and marks it collapsed.
            // For example, with the item at level 0 at index 2 and levels 1, 2, 0 after it, rows 3
            // and 4 go and the loop stops at the level 0 row.
            while (index + 1 < list.size && list[index + 1].level > item.level) list.removeAt(index + 1).isExpanded = false
        } else {
            // Inserts only the direct children; deeper levels appear when each child is expanded
            // in turn.
            list.addAll(index + 1, item.innerItems)
        }
        item.isExpanded = !item.isExpanded
        updateItems(list)
        // Redraws the whole list, because rows may have been inserted or removed anywhere after
        // the item.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = mutableItems.size

    /**
     * Replaces the rows without notifying the RecyclerView, so the caller has to notify it, as
     * toggle does.
     */
    fun updateItems(newItems: List<OneWidgetPhotovoltaicIntroducingExpandableItem>) {
        mutableItems.clear()
        mutableItems.addAll(newItems)
    }
}
