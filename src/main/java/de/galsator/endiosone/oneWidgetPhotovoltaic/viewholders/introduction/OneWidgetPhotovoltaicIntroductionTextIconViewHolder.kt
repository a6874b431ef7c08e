/*
 * Binds a photovoltaic introduction row that has a title, a description and an icon, taking them
 * from a text-and-icon item after the base binding.
 */
package de.galsator.endiosone.oneWidgetPhotovoltaic.viewholders.introduction

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.oneWidgetPhotovoltaic.R
import de.galsator.endiosone.oneWidgetPhotovoltaic.model.introduction.OneWidgetPhotovoltaicIntroducingBaseItem
import de.galsator.endiosone.oneWidgetPhotovoltaic.model.introduction.OneWidgetPhotovoltaicIntroducingTextIconItem

internal class OneWidgetPhotovoltaicIntroductionTextIconViewHolder(itemView: View) :
    OneWidgetPhotovoltaicIntroductionBaseViewHolder(itemView) {

    override fun bind(item: OneWidgetPhotovoltaicIntroducingBaseItem) {
        super.bind(item)
        // Other item types get only the base binding, so a recycled row keeps the texts and icon
        // of the item it showed before.
        if (item is OneWidgetPhotovoltaicIntroducingTextIconItem) {
            itemView.findViewById<OneTextView>(R.id.introductionTextView).text = item.text
            itemView.findViewById<OneTextView>(R.id.descriptionTextView).text = item.description
            itemView.findViewById<AppCompatImageView>(R.id.iconImageView).setImageResource(item.iconResId)
        }
    }
}
