/*
 * A TextView extension replaces the view's background with a top-to-bottom gradient that runs from
 * the theme shadow colour to transparent.
 */
@file:JvmName("OneWidgetEventsOverviewItemViewHolderKt")

package de.galsator.endiosone.oneWidgetEvents.viewholders

import android.graphics.drawable.GradientDrawable
import android.widget.TextView

import androidx.core.content.ContextCompat

import de.galsator.endiosone.foundation.theme.domain.attr.color.Colors
import de.galsator.endiosone.oneWidgetEvents.R

import org.koin.core.context.GlobalContext

fun TextView.setShadow() {
    // This requires Koin to be started, with Colors.Common resolvable from the root scope, or the
    // lookup fails.
    val colorShadow = GlobalContext.get().koin.rootScope.get<Colors.Common>().shadow
    val transparent = ContextCompat.getColor(context, R.color.transparent)
    background = GradientDrawable(
        GradientDrawable.Orientation.TOP_BOTTOM,
        intArrayOf(colorShadow, transparent)
    )
}
