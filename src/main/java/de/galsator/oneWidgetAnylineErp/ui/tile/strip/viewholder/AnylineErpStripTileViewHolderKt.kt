@file:JvmName("AnylineErpStripTileViewHolderKt")

package de.galsator.oneWidgetAnylineErp.ui.tile.strip.viewholder

import androidx.viewpager2.widget.ViewPager2

// Nudges the pager with a minimal fake drag.
internal fun ViewPager2.makeFakeDrag() {
    beginFakeDrag()
    // One pixel, the smallest step that still moves the pager.
    fakeDragBy(1f)
    endFakeDrag()
}
