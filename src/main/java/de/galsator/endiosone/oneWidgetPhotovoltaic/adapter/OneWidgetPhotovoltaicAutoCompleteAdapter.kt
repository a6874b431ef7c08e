/*
 * Shows Places autocomplete predictions in a RecyclerView and reports the tapped one to a
 * listener. New results go in through swapData, and ListAdapter diffs them against the current
 * list using the callback at the end of the file. Each row puts the prediction's secondary text in
 * the city field and its primary text in the street field.
 */
package de.galsator.endiosone.oneWidgetPhotovoltaic.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.google.android.libraries.places.api.model.AutocompletePrediction
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.oneWidgetPhotovoltaic.R

class OneWidgetPhotovoltaicAutoCompleteAdapter(
    private val listener: OnCityClickListener,
) : ListAdapter<AutocompletePrediction, OneWidgetPhotovoltaicAutoCompleteAdapter.PredictionViewHolder>(
    AutocompleteDiffCallback(),
) {
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): PredictionViewHolder {
        val view: View =
            LayoutInflater.from(parent.getContext()).inflate(
                R.layout.one_widget_photovoltaic_autocomplete_item,
                parent,
                false,
            )
        return PredictionViewHolder(view)
    }

    override fun onBindViewHolder(
        holder: PredictionViewHolder,
        position: Int,
    ) {
        val autocompletePrediction = getItem(position)
        holder.bind(autocompletePrediction)
    }

    /**
     * ListAdapter ignores a resubmitted instance of the list it already holds, so callers need to
     * pass a new list to refresh.
     */
    fun swapData(data: List<AutocompletePrediction>) {
        submitList(data)
    }

    inner class PredictionViewHolder(
        itemView: View,
    ) : RecyclerView.ViewHolder(itemView) {
        fun bind(prediction: AutocompletePrediction) {
            // A null style yields text without character styling, and toString drops any spans
            // that remain. The secondary text fills the city view and the primary text fills the
            // street view.
            itemView.findViewById<OneTextView>(R.id.city).text = prediction.getSecondaryText(null).toString()
            itemView.findViewById<OneTextView>(R.id.street).text = prediction.getPrimaryText(null).toString()
            // The listener is replaced on every bind, so a recycled row always reports the
            // prediction it shows now.
            itemView.setOnClickListener {
                listener.onItemClicked(itemView, prediction)
            }
        }
    }

    interface OnCityClickListener {
        fun onItemClicked(
            itemView: View,
            prediction: AutocompletePrediction,
        )
    }

    private class AutocompleteDiffCallback : DiffUtil.ItemCallback<AutocompletePrediction>() {
        override fun areItemsTheSame(
            oldItem: AutocompletePrediction,
            newItem: AutocompletePrediction,
        ): Boolean {
            // Rows count as the same entry when they share a place ID, even if their text differs.
            return oldItem.placeId == newItem.placeId
        }

        override fun areContentsTheSame(
            oldItem: AutocompletePrediction,
            newItem: AutocompletePrediction,
        ): Boolean {
            // Rebinds a row only when the prediction's equals reports a change.
            return oldItem == newItem
        }
    }
}
