/*
 * Holds one news article as read from JSON, where @SerializedName maps JSON keys to field names,
 * plus mutable default image URLs and tile type. It also serves as a gallery and carousel item.
 * The interface properties turn a null title or description into an empty string and build the
 * tile image through toMediaSource.
 */
package de.galsator.endiosone.oneWidgetNews.domain.model

import com.google.gson.annotations.SerializedName

import de.galsator.endiosone.foundation.model.media.MediaSource
import de.galsator.endiosone.foundation.views.tile.viewholder.carousel.CarouselItem
import de.galsator.endiosone.foundation.views.tile.viewholder.gallery.GalleryItem
import de.galsator.one.contenthublibrary.SocialMedia

data class ArticleCombined(
    @SerializedName("description")
    val articleDescription: String? = null,
    @SerializedName("title")
    val articleTitle: String? = null,
    @SerializedName("subTitle")
    val articleSubTitle: String? = null,
    val articleType: ArticleType? = null,
    @SerializedName("feedIcon")
    val categoryIcon: String? = null,
    @SerializedName("feedImage")
    val categoryImage: String? = null,
    @SerializedName("feedTitle")
    val categoryTitle: String? = null,
    var defaultImageUrl: String? = null,
    var defaultIconUrl: String? = null,
    val enclosures: List<ArticleEnclosure>? = null,
    val feedLink: String? = null,
    val feedType: String? = null,
    val link: String? = null,
    val pubDate: Long? = null,
    val socialMedia: List<SocialMedia>? = null,
    var tileType: String? = null,
): GalleryItem, CarouselItem {
    enum class ArticleType(val type: String) {
        RSS("rss_2.0"),
        MANUAL("manual"),
        UNKNOWN("unknown");

        companion object {
            /**
             * Matches the raw feedType string exactly and case-sensitively. Any other value, or
             * null, gives UNKNOWN, so for example "RSS_2.0" is UNKNOWN.
             */
            fun fromType(type: String?): ArticleType {
                return when (type) {
                    RSS.type -> RSS
                    MANUAL.type -> MANUAL
                    else -> UNKNOWN
                }
            }
        }
    }

    override val title: String
        get() = articleTitle ?: ""

    /**
     * Recomputed on every read, so a change to tileType or to the default URLs shows up in the
     * next image.
     */
    override val media: MediaSource
        get() = toMediaSource()

    override val description: String
        get() = articleDescription ?: ""
}
