/*
 * Treats a pager page as shown only at exactly position zero.
 */
@file:JvmName("PageMeasurementsTransformerKt")

package de.galsator.endiosone.oneWidgetConsumption.energy.ui.main.animation

fun isPageShown(position: Float): Boolean {
    return position == 0f
}
