/*
 * Data a carousel holder shows: title, description and optional media.
 */
package de.galsator.endiosone.foundation.views.tile.viewholder.carousel

import de.galsator.endiosone.foundation.model.media.MediaSource

interface CarouselItem {
    val title: String
    val media: MediaSource?
    val description: String
}
