/*
 * Shows a list of Category items in a RecyclerView. It inflates one category row layout for each
 * holder and hands each item to the holder's bindData. Updates go through ListAdapter, which uses
 * CategoryDiffCallback to compare the old and new lists.
 */
package de.galsator.endiosone.oneWidgetSmartParking.adapters.detail

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import de.galsator.endiosone.oneWidgetSmartParking.R
import de.galsator.endiosone.oneWidgetSmartParking.adapters.CategoryDiffCallback
import de.galsator.endiosone.oneWidgetSmartParking.viewholders.detail.OneWidgetSmartParkingDetailCategoryViewHolder
import de.galsator.one.contenthublibrary.Category

class OneWidgetSmartParkingDetailCategoryAdapter :
    ListAdapter<Category, OneWidgetSmartParkingDetailCategoryViewHolder>(CategoryDiffCallback()) {

    private val logTag = OneWidgetSmartParkingDetailCategoryAdapter::class.java.simpleName
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): OneWidgetSmartParkingDetailCategoryViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself. Passing parent still
        // gives the row the correct layout params.
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.one_widget_smart_parking_item_category, parent, false)

        return OneWidgetSmartParkingDetailCategoryViewHolder(view)
    }

    override fun onBindViewHolder(holder: OneWidgetSmartParkingDetailCategoryViewHolder, position: Int) {
        // getItem reads from the list last given to submitList.
        val item = getItem(position)

        holder.bindData(item)
    }
}
