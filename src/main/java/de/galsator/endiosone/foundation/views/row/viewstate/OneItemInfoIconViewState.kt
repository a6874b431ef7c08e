/*
 * Holds an icon given as a URL and/or a drawable, plus a background-tint flag, with a builder
 * function.
 */
package de.galsator.endiosone.foundation.views.row.viewstate

import android.graphics.drawable.Drawable

data class OneItemInfoIconViewState(var iconUrl: String? = null,
                                    var iconDrawable: Drawable? = null,
                                    var tintIconBackground: Boolean = false)

/**
 * Builds a default state, then runs the block with it as receiver, mutating its var fields before
 * returning it.
 */
inline fun itemInfoIconViewState(itemInfoIconViewState: OneItemInfoIconViewState.() -> Unit): OneItemInfoIconViewState {
    return OneItemInfoIconViewState().apply(itemInfoIconViewState)
}
