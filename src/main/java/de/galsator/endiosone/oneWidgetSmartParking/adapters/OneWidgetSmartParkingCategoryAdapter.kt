/*
 * RecyclerView adapter that lists categories, each row with a switch. A switch shows as checked
 * when its category is in chosenCategories, and every user toggle is passed to the listener. The
 * adapter never edits chosenCategories, so the caller has to update that list and rebind rows to
 * keep the switches in sync.
 */
package de.galsator.endiosone.oneWidgetSmartParking.adapters

import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import de.galsator.endiosone.foundation.views.OneSwitch
import de.galsator.endiosone.oneWidgetSmartParking.R
import de.galsator.endiosone.oneWidgetSmartParking.viewholders.OneWidgetSmartParkingCategoryViewHolder
import de.galsator.one.contenthublibrary.Category

class OneWidgetSmartParkingCategoryAdapter(private val listener: CategorySwitchChangedListener) : ListAdapter<Category, OneWidgetSmartParkingCategoryViewHolder>(CategoryDiffCallback()) {
    private val logTag = OneWidgetSmartParkingCategoryAdapter::class.java.simpleName

    /**
     * Matched with contains, so Category equality decides which switches are on. Changing this
     * list does not redraw rows that are already visible.
     */
    var chosenCategories: MutableList<Category> = mutableListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OneWidgetSmartParkingCategoryViewHolder {
        return LayoutInflater.from(parent.context).inflate(
            R.layout.one_widget_smart_parking_item_category, parent, false
        ).run(::OneWidgetSmartParkingCategoryViewHolder)
    }

    override fun onBindViewHolder(holder: OneWidgetSmartParkingCategoryViewHolder, position: Int) {
        Log.d(logTag, "onBindViewHolder: $chosenCategories")
        val item = getItem(position)
        holder.bindData(item)
        holder.itemView.apply {
            // The old listener is removed before isChecked is set. Otherwise restoring state on a
            // recycled row would fire the previous row's callback with a stale category.
            findViewById<OneSwitch>(R.id.categorySwitch).setOnCheckedChangeListener(null)
            findViewById<OneSwitch>(R.id.categorySwitch).isChecked = chosenCategories.contains(item)
            // The lambda captures this position's item, so a toggle reports the category currently
            // shown.
            findViewById<OneSwitch>(R.id.categorySwitch).setOnCheckedChangeListener { _, isChecked ->
                listener.checkedChanged(item, isChecked)
            }
        }
    }

}
