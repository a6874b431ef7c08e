/*
 * Turns a garbage type into the model for the shared detail screen and opens that screen.
 * openDetailScreen stores the model in OneDetailService.detailModel and then starts
 * GarbageDetailActivity, with nothing put in the intent. Media items are mapped to MediaSource
 * along the way.
 */
@file:JvmName("GarbageTypeKt")

package de.galsator.endiosone.oneWidgetGarbageCalendar.models

import android.content.Context
import android.content.Intent

import de.galsator.endiosone.foundation.model.media.MediaSource
import de.galsator.endiosone.oneDetailActivity.models.OneDetailDescriptionModel
import de.galsator.endiosone.oneDetailActivity.models.OneDetailGalleryModel
import de.galsator.endiosone.oneDetailActivity.models.OneDetailHeaderModel
import de.galsator.endiosone.oneDetailActivity.models.OneDetailModel
import de.galsator.endiosone.oneDetailActivity.service.OneDetailService
import de.galsator.endiosone.oneWidgetGarbageCalendar.screens.activities.GarbageDetailActivity
import de.galsator.one.contenthublibrary.MainMedia

fun GarbageType.openDetailScreen(context: Context) {
    // This is set before startActivity, so the shared field already holds this type's model when
    // the screen starts.
    OneDetailService.detailModel = toDetailModel()

    val intent = Intent(context, GarbageDetailActivity::class.java)
    context.startActivity(intent)
}

/**
 * A null receiver gives null, which mapNotNull in toDetailModel then drops.
 */
fun MainMedia?.toMediaSource(): MediaSource? = this?.let {
    MediaSource(
        mediaType = MediaSource.MediaType.fromType(it.mediaType),
        url = it.url
    )
}

/**
 * If the main media URL is missing or blank, the first additional media URL is used as an image,
 * or an empty URL if there is none. For example, a blank main URL with additional media [a] shows
 * a's URL.
 */
fun GarbageType.toMediaSource(): MediaSource =
    if (mainMedia?.url.isNullOrBlank()) MediaSource(
        mediaType = MediaSource.MediaType.IMAGE,
        url = additionalMedia?.firstOrNull()?.url.orEmpty()
    ) else MediaSource(
        mediaType = MediaSource.MediaType.fromType(mainMedia?.mediaType),
        url = mainMedia?.url
    )

/**
 * subDescription fills the custom section, again as a description model.
 */
fun GarbageType.toDetailModel(): OneDetailModel =
    OneDetailModel(
        headerModel = OneDetailHeaderModel(name = title, subTitle = subTitle, mediaSource = toMediaSource()),
        descriptionModel = OneDetailDescriptionModel(description = description),
        customModel = OneDetailDescriptionModel(description = subDescription),
        galleryModel = OneDetailGalleryModel(mediaSources = additionalMedia?.mapNotNull { it.toMediaSource() }),
    )
