/*
 * Shows pick-up addresses as rows with a type label and an address line, backed by its own
 * addresses list. clearItems and replace rewrite the list and refresh every row, while addAllItems
 * appends and announces only the new range. Row taps report the adapter position to onClick.
 */
package de.galsator.endiosone.oneWidgetGarbageCalendar.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.oneWidgetGarbageCalendar.R
import de.galsator.endiosone.oneWidgetGarbageCalendar.models.PickUpAddress

class PickUpAddressAdapter: RecyclerView.Adapter<PickUpAddressAdapter.PickUpAddressViewHolder>() {
    class PickUpAddressViewHolder(
        val view: View,
        onClick: ((Int) -> Unit)
    ) :
        RecyclerView.ViewHolder(view) {
        init {
            view.setOnClickListener {
                // Ignores taps on rows that currently have no position, for example during a
                // removal animation.
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                onClick.invoke(adapterPosition)
            }
        }
    }

    /**
     * Must be assigned before the first onCreateViewHolder call, or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var onClick: ((Int) -> Unit)
    var addresses: ArrayList<PickUpAddress> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PickUpAddressViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(
            R.layout.one_widget_garbage_calendar_address_item, parent, false
        )
        return PickUpAddressViewHolder(view, onClick)
    }

    override fun getItemCount(): Int {
        return addresses.size
    }

    override fun onBindViewHolder(holder: PickUpAddressViewHolder, position: Int) {
        val item = addresses[position]
        val typeTV = holder.view.findViewById<OneTextView>(R.id.typeTextView)
        typeTV.text = item.type

        val streetTV = holder.view.findViewById<OneTextView>(R.id.addressTextView)
        streetTV.text = item.address
    }

    fun clearItems() {
        addresses.clear()
        notifyDataSetChanged()
    }

    fun replace(newList: List<PickUpAddress>) {
        addresses.clear()
        addresses.addAll(newList)
        notifyDataSetChanged()
    }

    fun addAllItems(newList: List<PickUpAddress>) {
        // The size is taken before adding, so with 5 rows and 3 new items the insertion is
        // announced at positions 5 to 7.
        val sCount = itemCount
        addresses.addAll(newList)
        notifyItemRangeInserted(sCount, newList.size)
    }
}
