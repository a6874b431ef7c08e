/*
 * Groups a header, an optional icon state and an optional action state into one row state, built
 * through a receiver-block function.
 */
package de.galsator.endiosone.foundation.views.row.viewstate

import de.galsator.endiosone.foundation.views.info.viewstate.OneHeaderViewState

/**
 * The header default is created anew for each instance, and the divider defaults to shown while
 * icon and action default to absent.
 */
data class OneItemInfoRowViewState(var headerState: OneHeaderViewState = OneHeaderViewState(),
                                   var iconViewState: OneItemInfoIconViewState? = null,
                                   var actionView: OneItemInfoActionViewState? = null,
                                   var hasDivider: Boolean = true)

/**
 * Applies the block to a fresh default instance and returns it.
 */
inline fun itemInfoRowViewState(itemInfoRowViewState: OneItemInfoRowViewState.() -> Unit): OneItemInfoRowViewState {
    return OneItemInfoRowViewState().apply(itemInfoRowViewState)
}
