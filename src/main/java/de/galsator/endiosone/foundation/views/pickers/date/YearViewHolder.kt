/*
 * Holds one year row's text view and styles it on each bind as selected, selectable or
 * unavailable. Colors are injected lazily, and the holder handles no clicks, since the adapter
 * sets or clears the row's listener after binding.
 */
package de.galsator.endiosone.foundation.views.pickers.date

import android.graphics.Color

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import de.galsator.endiosone.foundation.theme.domain.attr.color.Colors
import de.galsator.endiosone.foundation.theme.domain.style.known.BODY
import de.galsator.endiosone.foundation.theme.domain.style.known.HEADLINE2
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.foundation.views.pickers.R

import org.koin.core.KoinComponent
import org.koin.core.inject

internal class YearViewHolder(private val textView: OneTextView) : RecyclerView.ViewHolder(textView),
    KoinComponent {

    private val colors: Colors.Common by inject()

    fun bind(year: Int, selected: Boolean, clickable: Boolean) {
        textView.text = year.toString()
        // Selected takes precedence over clickable, so a chosen year outside the range still gets
        // the headline style.
        if (selected) {
            textView.setTextStyle(HEADLINE2)
            textView.setTextColor(colors.primary)
        } else if (clickable) {
            textView.setTextStyle(BODY)
            textView.setTextColor(Color.WHITE)
        } else {
            textView.setTextStyle(BODY)
            // Unavailable years keep the body style but use a translucent white.
            textView.setTextColor(ContextCompat.getColor(textView.context, R.color.white_transparent))
        }
    }
}
