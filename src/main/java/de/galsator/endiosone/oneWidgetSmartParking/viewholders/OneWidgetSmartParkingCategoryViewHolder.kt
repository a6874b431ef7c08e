/*
 * Binds a content category to a list row. The icon's background is tinted with the injected
 * primary theme color, the category icon is loaded into the same view, and the name fills the text
 * view. The class is open, so subclasses can override bindData.
 */
package de.galsator.endiosone.oneWidgetSmartParking.viewholders

import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import de.galsator.endiosone.foundation.image.load
import de.galsator.endiosone.foundation.theme.domain.attr.color.Colors
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.oneWidgetSmartParking.R
import de.galsator.one.contenthublibrary.Category

import org.koin.core.KoinComponent
import org.koin.core.inject

open class OneWidgetSmartParkingCategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), KoinComponent {

    private val colors: Colors.Common by inject()

    open fun bindData(category: Category) {
        // Tinting the background rather than the image keeps the loaded icon's own colors.
        itemView.findViewById<ImageView>(R.id.categoryIconView).background.setTintList(ColorStateList.valueOf(colors.primary))
        itemView.findViewById<ImageView>(R.id.categoryIconView).load(category.icon)
        itemView.findViewById<OneTextView>(R.id.categoryNameView).text = category.name
    }
}
