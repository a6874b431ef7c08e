/*
 * Shows a fixed list of favorite routes, each row with start and end names and a favorite button.
 * Taps go to the FavoriteClickListener by row position: a button tap flips the button's selected
 * state first and sends the new state, while a tap elsewhere on the row sends only the position.
 */
package de.galsator.endiosone.oneWidgetPublicTransport.presentation.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.oneWidgetPublicTransport.R
import de.galsator.endiosone.oneWidgetPublicTransport.domain.models.favourite.FavoriteModel

internal class FavoriteAdapter(
    private val favorites: List<FavoriteModel>,
    private val listener: FavoriteClickListener
) : RecyclerView.Adapter<FavoriteAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.one_widget_public_transport_favorite_item,
                parent,
                false
            )
        )
    }

    override fun getItemCount() = favorites.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.departureTextView.text = favorites[position].startName
        holder.arrivalTextView.text = favorites[position].endName
        // Every bind resets the button to selected, so a row toggled off shows as selected again
        // once it is rebound.
        holder.favoriteButton.isSelected = true

        holder.favoriteButton.setOnClickListener {
            it.isSelected = !it.isSelected
            // Reports the position captured at bind time; tapping a selected button on row 2 flips
            // it and reports (2, false).
            listener.onFavoriteClicked(position, it.isSelected)
        }

        holder.itemView.setOnClickListener {
            listener.onItemClicked(position)
        }
    }

    interface FavoriteClickListener {
        fun onFavoriteClicked(position: Int, isSelected: Boolean)
        fun onItemClicked(position: Int)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Looked up once per holder; found as OneTextView but held as TextView.
         */
        val departureTextView: TextView = itemView.findViewById<OneTextView>(R.id.departureTextView)
        val arrivalTextView: TextView = itemView.findViewById<OneTextView>(R.id.arrivalTextView)
        val favoriteButton: ImageView = itemView.findViewById(R.id.favoriteButton)
    }
}
