/*
 * Shows category select items in a RecyclerView, with one inflated row per item, and passes a
 * tapped row's item to the callback given to the constructor. Items only pile up through addData,
 * and the adapter never notifies itself, so whoever adds data must refresh the list afterwards.
 */
package de.galsator.onewidgetcontent.ui.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import de.galsator.onewidgetcontent.R
import de.galsator.onewidgetcontent.models.categories.OneWidgetContentSelectItem
import de.galsator.onewidgetcontent.viewholders.OneWidgetContentCategoryItemViewHolder

class OneWidgetContentCategoryAdapter(private val onCategoryClick: ((item: OneWidgetContentSelectItem) -> Unit)) :
    RecyclerView.Adapter<OneWidgetContentCategoryItemViewHolder>() {

    private val data = ArrayList<OneWidgetContentSelectItem>()

    /**
     * Appends without clearing or removing duplicates, so adding the same list twice shows each
     * category twice; no change notification is sent.
     */
    fun addData(items: List<OneWidgetContentSelectItem>) {
        data.addAll(items)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): OneWidgetContentCategoryItemViewHolder {
        return OneWidgetContentCategoryItemViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.one_widget_category_list_item,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(
        holder: OneWidgetContentCategoryItemViewHolder,
        position: Int
    ) {
        val selectItem = data[position]
        holder.bindData(selectItem)

        // The listener is set again on every bind, so a recycled row reports the item it shows
        // now, not one it showed before.
        holder.itemView.setOnClickListener {
            onCategoryClick(selectItem)
        }
    }

}
