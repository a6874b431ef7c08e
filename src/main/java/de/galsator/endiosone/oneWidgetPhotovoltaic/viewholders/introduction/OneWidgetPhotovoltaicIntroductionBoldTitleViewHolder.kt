/*
 * Shows the item's text in introductionTextView.
 */
package de.galsator.endiosone.oneWidgetPhotovoltaic.viewholders.introduction

import android.view.View
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.oneWidgetPhotovoltaic.R
import de.galsator.endiosone.oneWidgetPhotovoltaic.model.introduction.OneWidgetPhotovoltaicIntroducingBaseItem

internal class OneWidgetPhotovoltaicIntroductionBoldTitleViewHolder(itemView: View) :
    OneWidgetPhotovoltaicIntroductionBaseViewHolder(itemView) {

    override fun bind(item: OneWidgetPhotovoltaicIntroducingBaseItem) {
        super.bind(item)
        // This holder binds the same way as the list item holder, and the view is looked up again
        // on every bind.
        itemView.findViewById<OneTextView>(R.id.introductionTextView).text = item.text
    }
}
