/*
 * Holds one event as parsed from JSON and lets it be shown directly as a gallery or carousel item.
 * The JSON keys "description" and "eventDates" are mapped onto differently named properties, and
 * every constructor parameter has a default, so any field may be left out. getPosition builds a
 * map coordinate from the nested place, and the interface properties turn null text into empty
 * strings.
 */
package de.galsator.endiosone.oneWidgetEvents.domain.models

import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName

import de.galsator.endiosone.foundation.model.media.MediaSource
import de.galsator.endiosone.foundation.views.tile.viewholder.carousel.CarouselItem
import de.galsator.endiosone.foundation.views.tile.viewholder.gallery.GalleryItem
import de.galsator.one.contenthublibrary.Category
import de.galsator.one.contenthublibrary.ContactDetail
import de.galsator.one.contenthublibrary.Date
import de.galsator.one.contenthublibrary.MainMedia
import de.galsator.one.contenthublibrary.Place
import de.galsator.one.contenthublibrary.SocialMedia

data class Event(
    val id: String? = null,
    val subTitle: String? = null,
    @SerializedName("description")
    val eventDescription: String? = null,
    @SerializedName("eventDates")
    var dates: List<Date>? = null,
    var place: Place? = null,
    val name: String? = null,
    val socialMedia: List<SocialMedia>? = null,
    val contactDetails: List<ContactDetail>? = null,
    val mainMedia: MainMedia? = null,
    val additionalMedia: List<MainMedia>? = null,
    val category: Category? = null,
    val featured: Boolean = false,
    val featuredText: String? = null,
    val featuredColor: String? = null,
    var defaultEventImage: String? = null

) : GalleryItem, CarouselItem {
    fun getPosition(): LatLng? {
        // Null when the event has no place, no coordinate or a coordinate without latitude or
        // longitude, so such events get no map position.
        return place?.coordinate?.let { c -> c.latitude?.let { lat -> c.longitude?.let { lng -> LatLng(lat, lng) } } }
    }


    /**
     * An event without a name gets an empty title, because the interface property cannot be null.
     */
    override val title: String
        get() = name ?: ""

    /**
     * Reads eventDescription, which holds the JSON "description" value, and falls back to an empty
     * string.
     */
    override val description: String
        get() = eventDescription ?: ""

    /**
     * Built again by toMediaSource on every read, not stored.
     */
    override val media: MediaSource
        get() = this.toMediaSource()
}
