/*
 * Adds a text view extension that paints the background as a top-to-bottom gradient from the
 * shared shadow color to transparent. The color is read from the global Koin container, so Koin
 * must be started before this is called.
 */
@file:JvmName("CarouselViewHolderKt")

package de.galsator.endiosone.oneWidgetOffers.viewholders

import android.graphics.drawable.GradientDrawable
import android.widget.TextView

import androidx.core.content.ContextCompat

import de.galsator.endiosone.foundation.theme.domain.attr.color.Colors
import de.galsator.endiosone.oneWidgetOffers.R

import org.koin.core.context.GlobalContext

internal fun TextView.setShadow() {

    val color: Colors.Common = GlobalContext.get().koin.get()

    background = GradientDrawable(
        GradientDrawable.Orientation.TOP_BOTTOM,
        intArrayOf(color.shadow, ContextCompat.getColor(context, R.color.transparent))
    )
}
