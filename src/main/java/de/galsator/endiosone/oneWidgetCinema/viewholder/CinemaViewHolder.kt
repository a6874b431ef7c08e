/*
 * Binds one cinema to a list row with its name and, when the caller asks for it, a pin icon and a
 * formatted distance. A tap reports the row's position and its model to the caller's listener.
 */
package de.galsator.endiosone.oneWidgetCinema.viewholder

import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.foundation.views.utils.gone
import de.galsator.endiosone.foundation.views.utils.visible
import de.galsator.endiosone.oneWidgetCinema.R
import de.galsator.endiosone.oneWidgetCinema.models.CinemaModel
import java.util.Locale

class CinemaViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bindData(cinemaModel: CinemaModel, showDistance: Boolean, clickListener: (Int, CinemaModel) -> Unit) {
        Log.d(CinemaViewHolder::class.java.simpleName, "Binding: ${cinemaModel.name} with distance: ${cinemaModel.distance.toString()}")
        itemView.findViewById<OneTextView>(R.id.titleView).text = cinemaModel.name

        // Both the pin and the distance are shown or hidden together, so a recycled row never
        // keeps the visibility it had before.
        if (showDistance) {
            itemView.findViewById<ImageView>(R.id.pinIconView).visible()
            itemView.findViewById<OneTextView>(R.id.distanceView).visible()
            // When showDistance is true, distance must be non-null or the !! throws.
            // Locale.GERMANY makes any decimal in the formatted text use a comma.
            itemView.findViewById<OneTextView>(R.id.distanceView).text =
                String.format(Locale.GERMANY, itemView.context.getString(R.string.distance_string), cinemaModel.distance!!.toDouble())
        } else {
            itemView.findViewById<ImageView>(R.id.pinIconView).gone()
            itemView.findViewById<OneTextView>(R.id.distanceView).gone()
        }

        itemView.setOnClickListener {
            // adapterPosition is read when the row is tapped, not when it is bound, so it gives
            // the row's current position.
            clickListener(adapterPosition, cinemaModel)
        }

    }
}
