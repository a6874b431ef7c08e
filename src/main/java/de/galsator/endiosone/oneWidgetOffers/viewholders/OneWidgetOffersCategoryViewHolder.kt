/*
 * Binds one category row. It loads the category icon, or a shared default icon when the icon is
 * null or empty, and shows the category name and its selected state in a switch.
 */
package de.galsator.endiosone.oneWidgetOffers.viewholders

import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import de.galsator.endiosone.foundation.image.load
import de.galsator.endiosone.foundation.views.OneSwitch
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.oneWidgetOffers.R
import de.galsator.endiosone.oneWidgetOffers.models.overview.OneWidgetOffersCategory

class OneWidgetOffersCategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    fun bindData(category: OneWidgetOffersCategory) {
        if (category.icon.isNullOrEmpty()) {
            // The views are found by id again on each bind rather than being cached in the holder.
            itemView.findViewById<ImageView>(R.id.categoryIconView)
                .load(DEFAULT_CATEGORY_ICON)
        } else {
            itemView.findViewById<ImageView>(R.id.categoryIconView)
                .load(category.icon)
        }

        itemView.findViewById<OneTextView>(R.id.categoryNameView).text = category.name
        itemView.findViewById<OneSwitch>(R.id.categorySwitch).isChecked =
            category.selected
    }
}
