/*
 * Data a gallery row needs: a title and optional media.
 */
package de.galsator.endiosone.foundation.views.tile.viewholder.gallery

import de.galsator.endiosone.foundation.model.media.MediaSource

interface GalleryItem {
    val media: MediaSource?
    val title: String
}
