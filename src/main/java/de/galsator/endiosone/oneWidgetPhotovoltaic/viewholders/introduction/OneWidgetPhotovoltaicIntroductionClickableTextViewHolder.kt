/*
 * Renders a clickable item as underlined text in the theme's secondary colour. A click hands the
 * item's own text to its onClick.
 */
package de.galsator.endiosone.oneWidgetPhotovoltaic.viewholders.introduction

import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.View
import de.galsator.endiosone.foundation.theme.domain.attr.color.Colors
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.oneWidgetPhotovoltaic.R
import de.galsator.endiosone.oneWidgetPhotovoltaic.model.introduction.OneWidgetPhotovoltaicIntroducingBaseItem
import de.galsator.endiosone.oneWidgetPhotovoltaic.model.introduction.OneWidgetPhotovoltaicIntroducingClickableTextItem
import org.koin.core.KoinComponent

internal class OneWidgetPhotovoltaicIntroductionClickableTextViewHolder(itemView: View) :
    OneWidgetPhotovoltaicIntroductionBaseViewHolder(itemView), KoinComponent {

    private val rootScope = getKoin().rootScope
    /**
     * Resolved from the Koin root scope on first use, which happens on the first matching bind.
     */
    private val colors: Colors.Common by lazy { rootScope.get() }

    override fun bind(item: OneWidgetPhotovoltaicIntroducingBaseItem) {
        super.bind(item)
        // Items of any other type leave the view exactly as a previous bind left it.
        if (item is OneWidgetPhotovoltaicIntroducingClickableTextItem) {
            val content = SpannableString(item.text)
            // Flag 0 is passed in place of a SPAN_* constant, and the underline spans the full
            // text.
            content.setSpan(UnderlineSpan(), 0, content.length, 0)
            itemView.findViewById<OneTextView>(R.id.clickableTextView).text = content
            itemView.findViewById<OneTextView>(R.id.clickableTextView).setOnClickListener { item.onClick(item.text) }
            itemView.findViewById<OneTextView>(R.id.clickableTextView).setTextColor(colors.secondary)
        }
    }
}
