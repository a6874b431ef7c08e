/*
 * Shows connection results in a RecyclerView backed by an ArrayList it holds; replace swaps the
 * whole contents and redraws every row.
 */
package de.galsator.endiosone.oneWidgetPublicTransport.presentation.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import de.galsator.endiosone.oneWidgetPublicTransport.R
import de.galsator.endiosone.oneWidgetPublicTransport.data.network.models.responses.ConnectionModel
import de.galsator.endiosone.oneWidgetPublicTransport.presentation.viewholders.ConnectionViewHolder

internal class ConnectionAdapter(
    val connections: ArrayList<ConnectionModel> = arrayListOf(),
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Read only when a view holder is created, so it must be set before the list first shows;
     * holders made earlier keep the callback they were given.
     */
    var onClick: ((Int) -> Unit)? = null
    override fun getItemCount(): Int = connections.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.one_widget_public_transport_route_item, parent, false)
        return ConnectionViewHolder(view, onClick)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, pos: Int) {
        if (holder is ConnectionViewHolder) holder.bindData(connections[pos])
    }

    fun replace(newList: List<ConnectionModel>) {
        connections.clear()
        connections.addAll(newList)
        // With no finer change events, every visible row is rebound after the swap.
        notifyDataSetChanged()
    }
}
