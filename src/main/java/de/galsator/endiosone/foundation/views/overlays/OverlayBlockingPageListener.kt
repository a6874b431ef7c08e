/*
 * Host callback tracking which page indices an overlay currently blocks.
 */
package de.galsator.endiosone.foundation.views.overlays

interface OverlayBlockingPageListener {
    fun addBlockingPage(blockingPage: Int)
    fun removeBlockingPage(blockingPage: Int)
}
