/*
 * Shows a mixed introduction list in which every item chooses its own row layout. getItemViewType
 * passes through the number each item reports. onCreateViewHolder maps that number to a layout and
 * a view holder, and onBindViewHolder gives the item to that holder. The list passed in belongs to
 * the adapter and is changed in place by addAdditionalItems, so the caller's ArrayList grows with
 * it. New item types need a matching branch here, or creating their rows throws.
 */
package de.galsator.endiosone.oneWidgetPhotovoltaic.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import de.galsator.endiosone.oneWidgetPhotovoltaic.R
import de.galsator.endiosone.oneWidgetPhotovoltaic.model.introduction.OneWidgetPhotovoltaicIntroducingBaseItem
import de.galsator.endiosone.oneWidgetPhotovoltaic.viewholders.introduction.OneWidgetPhotovoltaicIntroductionBaseViewHolder
import de.galsator.endiosone.oneWidgetPhotovoltaic.viewholders.introduction.OneWidgetPhotovoltaicIntroductionBoldTitleViewHolder
import de.galsator.endiosone.oneWidgetPhotovoltaic.viewholders.introduction.OneWidgetPhotovoltaicIntroductionClickableTextViewHolder
import de.galsator.endiosone.oneWidgetPhotovoltaic.viewholders.introduction.OneWidgetPhotovoltaicIntroductionListItemViewHolder
import de.galsator.endiosone.oneWidgetPhotovoltaic.viewholders.introduction.OneWidgetPhotovoltaicIntroductionListTitleViewHolder
import de.galsator.endiosone.oneWidgetPhotovoltaic.viewholders.introduction.OneWidgetPhotovoltaicIntroductionTextIconViewHolder
import de.galsator.endiosone.oneWidgetPhotovoltaic.viewholders.introduction.OneWidgetPhotovoltaicIntroductionTitleViewHolder

internal class OneWidgetPhotovoltaicIntroductionAdapter(private val items: ArrayList<OneWidgetPhotovoltaicIntroducingBaseItem>) :
    RecyclerView.Adapter<OneWidgetPhotovoltaicIntroductionBaseViewHolder>() {
    // View types are the item types reported by the items
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): OneWidgetPhotovoltaicIntroductionBaseViewHolder =
        when (viewType) {
            // Type 1 uses the title layout.
            1 -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(R.layout.one_widget_photovoltaic_introduction_title, parent, false)
                OneWidgetPhotovoltaicIntroductionTitleViewHolder(
                    view,
                )
            }
            // Type 2 uses the list title layout.
            2 -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(R.layout.one_widget_photovoltaic_introduction_list_title, parent, false)
                OneWidgetPhotovoltaicIntroductionListTitleViewHolder(
                    view,
                )
            }
            // Type 3 uses the list item layout. There is no branch for 4, so an item reporting 4
            // lands in the else branch and throws.
            3 -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(R.layout.one_widget_photovoltaic_introduction_list_item, parent, false)
                OneWidgetPhotovoltaicIntroductionListItemViewHolder(
                    view,
                )
            }
            // Type 5 uses the bold title layout.
            5 -> {
                val view =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.one_widget_photovoltaic_introduction_bold_title, parent, false)
                OneWidgetPhotovoltaicIntroductionBoldTitleViewHolder(
                    view,
                )
            }
            // Type 6 uses the text-with-icon layout.
            6 -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(R.layout.one_widget_photovoltaic_introduction_text_icon, parent, false)
                OneWidgetPhotovoltaicIntroductionTextIconViewHolder(
                    view,
                )
            }
            // Type 7 uses the clickable text layout.
            7 -> {
                val view =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.one_widget_photovoltaic_introduction_clickable_text, parent, false)
                OneWidgetPhotovoltaicIntroductionClickableTextViewHolder(
                    view,
                )
            }
            else -> throw UnsupportedOperationException()
        }

    override fun onBindViewHolder(
        holder: OneWidgetPhotovoltaicIntroductionBaseViewHolder,
        position: Int,
    ) {
        // The holder was created for this position's item type, but it receives the item as the
        // base type.
        val model = items[position]
        holder.bind(model)
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        // Any number an item returns here must match one of the branches above.
        return items[position].getItemType()
    }

    /**
     * Appends items to the end and animates only the new rows, leaving the existing rows
     * untouched.
     */
    fun addAdditionalItems(additionalItems: List<OneWidgetPhotovoltaicIntroducingBaseItem>) {
        val currentSize = items.size
        items.addAll(additionalItems)
        // This is the number of items added, not the list's new total. With 5 items already
        // present and 3 added, rows 5 to 7 are announced as inserted; an empty list announces a
        // range of 0.
        val newSize = additionalItems.size
        notifyItemRangeInserted(currentSize, newSize)
    }
}
