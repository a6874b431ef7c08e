/*
 * Turns an article into screen actions and view models. openDetailScreen builds the detail model
 * through toDetailModel, which maps enclosures to gallery media and looks up three social
 * contacts, then hands the model over through a shared service property before starting the
 * activity. openLink opens the link in a Custom Tab tinted with the theme's primary color, or
 * shows a toast when the link is not a valid URL. toMediaSource picks one image URL from a chain
 * of fallbacks.
 */
@file:JvmName("ArticleCombinedKt")

package de.galsator.endiosone.oneWidgetNews.domain.model

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.URLUtil
import android.widget.Toast

import androidx.browser.customtabs.CustomTabsIntent

import de.galsator.endiosone.foundation.components.ThemeComponent
import de.galsator.endiosone.foundation.model.media.MediaSource
import de.galsator.endiosone.oneDetailActivity.models.OneDetailContact
import de.galsator.endiosone.oneDetailActivity.models.OneDetailDescriptionModel
import de.galsator.endiosone.oneDetailActivity.models.OneDetailGalleryModel
import de.galsator.endiosone.oneDetailActivity.models.OneDetailHeaderModel
import de.galsator.endiosone.oneDetailActivity.models.OneDetailModel
import de.galsator.endiosone.oneDetailActivity.models.OneDetailSocialModel
import de.galsator.endiosone.oneDetailActivity.mvp.view.OneDetailActivity
import de.galsator.endiosone.oneDetailActivity.service.OneDetailService
import de.galsator.endiosone.oneWidgetNews.R
import de.galsator.one.contenthublibrary.SocialMedia

fun ArticleCombined.openDetailScreen(mediaSource: MediaSource?, context: Context) {
    // The intent carries no extras, so the activity can only get the model from
    // OneDetailService.detailModel, which must be set before startActivity.
    OneDetailService.detailModel = toDetailModel(mediaSource)
    val intent = Intent(context, OneDetailActivity::class.java)
    context.startActivity(intent)
}

fun ArticleCombined.openLink(context: Context) {
    // isValidUrl returns false for a null link, so a missing link shows the toast.
    if (URLUtil.isValidUrl(link)) {
        val primaryColor = ThemeComponent.commonColors.primary
        val customTabsIntent =
            CustomTabsIntent.Builder().setToolbarColor(primaryColor).addDefaultShareMenuItem()
                .setShowTitle(true)
                .build()
        customTabsIntent.launchUrl(context, Uri.parse(link))
    } else {
        Toast.makeText(context, context.getString(R.string.can_not_open_url), Toast.LENGTH_LONG)
            .show()
    }
}

// Carousel icon tiles prefer the icon; all others use the first enclosure, then fall back to default/category images.
fun ArticleCombined.toMediaSource(): MediaSource {
    // A null enclosures list prefers the category image over defaultImageUrl. A non-null but empty
    // list, or a first enclosure whose url is null, prefers defaultImageUrl first and only then
    // uses the category image.
    val imageUrl = if (tileType != "carouselIcon") {
        if (enclosures != null) {
            enclosures.firstOrNull()?.url
                ?: defaultImageUrl ?: getCategoryImage()
        } else {
            getCategoryImage()
        }
    } else {
        // An empty icon falls back to defaultImageUrl, which may itself be null, so the resulting
        // url can be null.
        if (defaultIconUrl.isNullOrEmpty()) defaultImageUrl else defaultIconUrl
    }
    return MediaSource(mediaType = MediaSource.MediaType.IMAGE, url = imageUrl)
}

fun List<ArticleEnclosure>?.toMediaSources(): List<MediaSource>? {
    return this?.map { enclosure ->
        MediaSource(
            mediaType = enclosure.type?.run {
                // The substring checks run in order and are case-sensitive, so a type containing
                // both "pdf" and "video" becomes PDF, and "audio/mpeg" becomes IMAGE.
                if (contains("pdf"))
                    MediaSource.MediaType.PDF
                else if (contains("video"))
                    MediaSource.MediaType.VIDEO
                else MediaSource.MediaType.IMAGE
            }
                ?: MediaSource.MediaType.IMAGE,
            url = enclosure.url,
        )
    }
}

/**
 * An empty categoryImage counts as missing here, while an empty enclosure url or defaultImageUrl
 * in toMediaSource is kept as it is.
 */
private fun ArticleCombined.getCategoryImage() =
    if (categoryImage.isNullOrEmpty()) defaultImageUrl else categoryImage

/**
 * The header and description both reuse articleTitle. The header image is whatever the caller
 * passed, which ArticleClickListener supplies as toMediaSource().
 */
private fun ArticleCombined.toDetailModel(mediaSource: MediaSource?) = OneDetailModel(
    headerModel = OneDetailHeaderModel(
        name = articleTitle,
        subTitle = articleSubTitle,
        mediaSource = mediaSource,
    ),
    descriptionModel = OneDetailDescriptionModel(
        title = articleTitle,
        description = articleDescription,
    ),
    galleryModel = OneDetailGalleryModel(
        mediaSources = enclosures.toMediaSources()
    ),
    socialModel = OneDetailSocialModel(
        facebook = socialMedia.getSocialContactModel("FACEBOOK"),
        twitter = socialMedia.getSocialContactModel("TWITTER"),
        youtube = socialMedia.getSocialContactModel("YOUTUBE")
    )
)

/**
 * Takes the first entry whose socialMediaType equals type exactly. A null list or no match leaves
 * that contact null.
 */
fun List<SocialMedia>?.getSocialContactModel(type: String) =
    this?.find { it.socialMediaType == type }?.toOneDetailContact()

fun SocialMedia.toOneDetailContact() = OneDetailContact(title, socialMediaUrl)
