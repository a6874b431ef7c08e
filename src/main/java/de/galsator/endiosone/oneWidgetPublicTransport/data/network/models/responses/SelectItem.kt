/*
 * Holds one content entry parsed by Gson and turns it into the detail screen's model.
 * getDetailModel builds header, info, gallery and social parts from the nullable fields and joins
 * them into one OneDetailModel. The two private helpers pick a social media entry and convert it.
 * Only the parsed fields are read, so the conversion can be repeated.
 */
package de.galsator.endiosone.oneWidgetPublicTransport.data.network.models.responses

import com.google.gson.annotations.SerializedName

import de.galsator.endiosone.oneDetailActivity.models.OneDetailContact
import de.galsator.endiosone.oneDetailActivity.models.OneDetailGalleryModel
import de.galsator.endiosone.oneDetailActivity.models.OneDetailHeaderModel
import de.galsator.endiosone.oneDetailActivity.models.OneDetailInfoModel
import de.galsator.endiosone.oneDetailActivity.models.OneDetailModel
import de.galsator.endiosone.oneDetailActivity.models.OneDetailSocialModel
import de.galsator.endiosone.oneWidgetPublicTransport.presentation.adapter.toMediaSource
import de.galsator.one.contenthublibrary.AdditionalImagesItem
import de.galsator.one.contenthublibrary.MainMedia
import de.galsator.one.contenthublibrary.SocialMedia

data class SelectItem(
    @SerializedName("mainMedia") val mainMedia: MainMedia? = null,
    @SerializedName("additionalMedia") val additionalMedia: List<MainMedia>? = null,
    @SerializedName("subTitle") val subTitle: String? = null,
    @SerializedName("additionalImages") val additionalImages: List<AdditionalImagesItem?>? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("price") val price: String? = null,
    @SerializedName("id") val id: Int? = null,
    @SerializedName("subContentType") val subContentType: String? = null,
    @SerializedName("socialMedia") val socialMedia: List<SocialMedia?>? = null
){
    /**
     * defaultImageUrl goes only to the main media conversion for the header; additional media are
     * converted without it. Name feeds both header and info, while description becomes the info's
     * street.
     */
    fun getDetailModel(defaultImageUrl: String?): OneDetailModel {
        // Null items and items without an image are dropped, so a list holding only such items
        // gives an empty list and sends the gallery to the fallback branch.
        val gallery = additionalImages?.mapNotNull { it?.image }

        val header = OneDetailHeaderModel(
            name = name,
            subTitle = subTitle,
            mediaSource = mainMedia?.toMediaSource(defaultImageUrl)
        )

        val info = OneDetailInfoModel(
            placeName = name,
            placeStreet = description
        )

        // Prefer the image gallery; fall back to the additional media otherwise
        val detailGallery = if (!gallery.isNullOrEmpty()) {
            OneDetailGalleryModel(
                images = gallery
            )
        } else {
            // Used when additionalImages is null or yields no images; media whose conversion
            // returns null are skipped, and a null additionalMedia leaves mediaSources null.
            OneDetailGalleryModel(
                mediaSources = additionalMedia?.mapNotNull { it.toMediaSource() }
            )
        }

        // Each platform is looked up by its exact uppercase type string; a platform with no entry
        // stays null.
        val social = OneDetailSocialModel(
            facebook =  getSocialContactModel(socialMedia, "FACEBOOK"),
            twitter = getSocialContactModel(socialMedia, "TWITTER"),
            youtube = getSocialContactModel(socialMedia, "YOUTUBE")
        )
        return OneDetailModel(header, info, galleryModel = detailGallery, socialModel = social)
    }

    /**
     * Returns the contact for the first entry whose type equals type exactly; later duplicates are
     * ignored, and a null list or no match yields null.
     */
    private fun getSocialContactModel(socialMediaList: List<SocialMedia?>?, type: String): OneDetailContact? {
        return socialMediaList
            ?.firstOrNull { it?.socialMediaType == type }
            ?.toOneDetailContact()
    }

    /**
     * Title and URL are passed by position, so their order must match OneDetailContact's
     * constructor.
     */
    private fun SocialMedia.toOneDetailContact() = OneDetailContact(
        title,
        socialMediaUrl
    )


}
