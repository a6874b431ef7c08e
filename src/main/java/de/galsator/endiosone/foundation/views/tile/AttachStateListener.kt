/*
 * Callbacks that TileView passes on as its attach and visibility state changes.
 */
package de.galsator.endiosone.foundation.views.tile

interface AttachStateListener {
    fun onAttachedAndVisible()
    fun onAttachedAndNotVisible()
    fun onDetached()
    fun onDestroyed()
}
