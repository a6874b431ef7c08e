/*
 * Binds one Address to a list row by putting its locality into the text view and tinting the pin
 * icon's background with the colour the caller passes in.
 */
package de.galsator.endiosone.oneWidgetCinema.viewholder

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.location.Address
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.oneWidgetCinema.R

class AddressViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bindData(address: Address, backgroundTint: Int) {
        itemView.findViewById<OneTextView>(R.id.addressTextView).text = address.locality
        // SRC_IN keeps the drawable's shape but replaces its colours with backgroundTint, and the
        // filter is set on the view's background drawable rather than on its image.
        itemView.findViewById<ImageView>(R.id.pinIconView).background.colorFilter =
            PorterDuffColorFilter(backgroundTint, PorterDuff.Mode.SRC_IN)
    }
}
