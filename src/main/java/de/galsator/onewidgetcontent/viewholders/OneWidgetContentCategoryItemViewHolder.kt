/*
 * Binds one category row: it fills the title and subtitle, shows the content image only when an
 * image value is present, and shows the icon when one exists or hides it while keeping its space.
 */
package de.galsator.onewidgetcontent.viewholders

import android.view.View
import android.widget.ImageView

import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import de.galsator.endiosone.foundation.image.load
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.onewidgetcontent.R
import de.galsator.onewidgetcontent.models.categories.OneWidgetContentSelectItem

class OneWidgetContentCategoryItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    fun bindData(category: OneWidgetContentSelectItem) {
        itemView.findViewById<OneTextView>(R.id.titleTextView).text = category.name
        itemView.findViewById<OneTextView>(R.id.subtitleTextView).text = category.subTitle
        // Setting isVisible to false makes the view GONE, so a missing image takes up no room in
        // the row.
        itemView.findViewById<ImageView>(R.id.contentImageView).isVisible = !category.image.isNullOrEmpty()
        itemView.findViewById<ImageView>(R.id.contentImageView).load(category.image)

        if (!category.icon.isNullOrEmpty()) {
            itemView.findViewById<ImageView>(R.id.iconImageView).isVisible = true
            itemView.findViewById<ImageView>(R.id.iconImageView).load(category.icon)
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so rows with and without icons
            // keep their text in the same place.
            itemView.findViewById<ImageView>(R.id.iconImageView).isInvisible = true
        }
    }
}
