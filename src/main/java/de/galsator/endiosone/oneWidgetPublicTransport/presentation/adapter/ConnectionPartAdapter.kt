/*
 * Lists the parts of one connection, fixed at construction, in a RecyclerView. Each row is bound
 * by ConnectionPartViewHolder; parts that TripTypeHelper treats as walks also show a walking icon
 * and forward taps to the listener, so a foot path can be opened from its own row.
 */
package de.galsator.endiosone.oneWidgetPublicTransport.presentation.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import de.galsator.endiosone.foundation.views.utils.gone
import de.galsator.endiosone.foundation.views.utils.visible
import de.galsator.endiosone.oneWidgetPublicTransport.R
import de.galsator.endiosone.oneWidgetPublicTransport.data.network.models.responses.ConnectionPartModel
import de.galsator.endiosone.oneWidgetPublicTransport.presentation.utils.TripTypeHelper
import de.galsator.endiosone.oneWidgetPublicTransport.presentation.viewholders.ConnectionPartViewHolder

internal class ConnectionPartAdapter(
    private val connectionParts: List<ConnectionPartModel>,
    private val listener: ConnectionPartClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface ConnectionPartClickListener {
        fun onFootPathClicked(connectionPart: ConnectionPartModel)
    }

    override fun getItemCount(): Int = connectionParts.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.one_widget_public_transport_route_detail_item, parent, false)
        return ConnectionPartViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, pos: Int) {
        if (holder is ConnectionPartViewHolder) {
            val connectionPart = connectionParts[pos]
            holder.bindData(connectionPart)
            // Both branches set icon visibility and the click listener because recycled holders
            // keep what an earlier part set; without the else branch a non-walk row could show a
            // walk icon or keep a walk's tap handler.
            if (TripTypeHelper.isWalk(connectionPart.type)) {
                holder.itemView.findViewById<AppCompatImageView>(R.id.walkingImageView).visible()
                holder.itemView.setOnClickListener {
                    listener.onFootPathClicked(connectionPart)
                }
            } else {
                holder.itemView.findViewById<AppCompatImageView>(R.id.walkingImageView).gone()
                // Removes the tap handler an earlier walk part may have left on this recycled row.
                holder.itemView.setOnClickListener(null)
            }
        }
    }
}
