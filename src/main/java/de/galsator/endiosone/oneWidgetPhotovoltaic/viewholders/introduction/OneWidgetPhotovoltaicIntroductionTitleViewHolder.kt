/*
 * Binds a title row of the photovoltaic introduction: after the base binding, the item's text goes
 * into the row's text view, which is looked up again on every bind.
 */
package de.galsator.endiosone.oneWidgetPhotovoltaic.viewholders.introduction

import android.view.View
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.oneWidgetPhotovoltaic.R
import de.galsator.endiosone.oneWidgetPhotovoltaic.model.introduction.OneWidgetPhotovoltaicIntroducingBaseItem

internal class OneWidgetPhotovoltaicIntroductionTitleViewHolder(itemView: View) :
    OneWidgetPhotovoltaicIntroductionBaseViewHolder(itemView) {

    override fun bind(item: OneWidgetPhotovoltaicIntroducingBaseItem) {
        super.bind(item)
        itemView.findViewById<OneTextView>(R.id.introductionTextView).text = item.text
    }
}
