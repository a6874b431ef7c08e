/*
 * Measures how much of a TileView lies inside an outer rect and turns created/attached flags plus
 * that share into state transitions, each firing its TileView callback once.
 */
package de.galsator.endiosone.foundation.views.tile

import android.graphics.Rect
import kotlin.math.min

const val MAX_VISIBILITY_PERCENTAGE = 100
const val ENOUGH_VISIBILITY_PERCENTAGE = 75

/**
 * A tile counts as visible from 75 percent of its height.
 */
fun TileView.isVisibleEnough(): Boolean = visibilityPercentage >= ENOUGH_VISIBILITY_PERCENTAGE

fun TileView.updateVisibilityPercentage(outerRect: Rect) {
    // Share of the tile height between secondRect's top and firstRect's bottom
    fun calcVisibilityPercentage(firstRect: Rect, secondRect: Rect, height: Int): Int {
        val visibleHeight = firstRect.bottom - secondRect.top
        return if (height > 0)
            min(MAX_VISIBILITY_PERCENTAGE, (visibleHeight * MAX_VISIBILITY_PERCENTAGE / height))
        else
            MAX_VISIBILITY_PERCENTAGE
    }

    val tileVisibleRect = Rect()
    getGlobalVisibleRect(tileVisibleRect)
    // A tile reaching past the outer bottom measures from its visible top to the outer bottom,
    // otherwise from the outer top to its visible bottom: height 200, outer bottom 1000, visible
    // top 880 gives 120 * 100 / 200 = 60.
    visibilityPercentage = if (tileVisibleRect.bottom >= outerRect.bottom)
        calcVisibilityPercentage(outerRect, tileVisibleRect, height)
    else
        calcVisibilityPercentage(tileVisibleRect, outerRect, height)
}

fun TileView.updateVisibilityPercentageAndAttach(recyclerRect: Rect, isViewAttached: Boolean, isViewCreated: Boolean) {
    // The percentage is refreshed only while created and attached.
    if (isViewCreated) {
        if (isViewAttached) {
            updateVisibilityPercentage(recyclerRect)
            if (isVisibleEnough()) {
                updateStateIfChanged(TileView.VisibilityState.AttachedAndVisible, ::onAttachedAndVisible)
            } else {
                updateStateIfChanged(TileView.VisibilityState.AttachedAndNotVisible, ::onAttachedAndNotVisible)
            }
        } else {
            updateStateIfChanged(TileView.VisibilityState.Detached, ::onDetached)
        }
    } else {
        updateStateIfChanged(TileView.VisibilityState.Destroyed, ::onDestroyed)
    }
}

/**
 * The callback runs before the new state is stored, so it still sees the old visibilityState;
 * repeating a state fires nothing.
 */
private fun TileView.updateStateIfChanged(newState: TileView.VisibilityState, stateChanged: () -> Unit) {
    if (visibilityState != newState) {
        stateChanged()
        visibilityState = newState
    }
}
