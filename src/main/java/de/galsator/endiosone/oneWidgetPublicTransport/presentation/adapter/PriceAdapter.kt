/*
 * Lists ticket prices in a RecyclerView from a fixed list of SelectItem given at construction, one
 * row per item showing its name and price.
 */
package de.galsator.endiosone.oneWidgetPublicTransport.presentation.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.oneWidgetPublicTransport.R
import de.galsator.endiosone.oneWidgetPublicTransport.data.network.models.responses.SelectItem

internal class PriceAdapter(
    private val prices: List<SelectItem>
) : RecyclerView.Adapter<PriceAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(
            R.layout.one_widget_public_transport_price_item, parent, false))
    }

    override fun getItemCount() = prices.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.ticketNameTextView.text = prices[position].name
        // The price is shown exactly as the item holds it, with no formatting here.
        holder.ticketPriceTextView.text = prices[position].price
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Looked up once per holder when it is created, so binding only assigns text; found as
         * OneTextView but held as TextView.
         */
        val ticketNameTextView: TextView = itemView.findViewById<OneTextView>(R.id.ticketNameTextView)
        val ticketPriceTextView: TextView = itemView.findViewById<OneTextView>(R.id.ticketPriceTextView)
    }
}
