/*
 * Builds display pieces for the city guide: a tinted marker icon drawn from a vector drawable, and
 * a detail screen model put together from a station. getDetailModel fills each part of a new
 * OneDetailModel from the station's fields. For the header it calls toMediaSource, which falls
 * back to a default image URL when the station has no usable main media. Every media source built
 * here shares the one DEFAULT_LOADING_OPTIONS instance, which is created once.
 */
package de.galsator.endiosone.oneWidgetCityGuide.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory

import de.galsator.endiosone.foundation.image.ImageLoadingOptions
import de.galsator.endiosone.foundation.model.media.MediaSource
import de.galsator.endiosone.oneDetailActivity.models.OneDetailDescriptionModel
import de.galsator.endiosone.oneDetailActivity.models.OneDetailGalleryModel
import de.galsator.endiosone.oneDetailActivity.models.OneDetailHeaderModel
import de.galsator.endiosone.oneDetailActivity.models.OneDetailMapModel
import de.galsator.endiosone.oneDetailActivity.models.OneDetailModel
import de.galsator.endiosone.oneWidgetCityGuide.domain.model.CityGuideStation
import de.galsator.endiosone.oneWidgetCityGuide.domain.model.detail.DetailsCustomModel
import de.galsator.one.contenthublibrary.MainMedia

/**
 * Utility helper for City Guide operations.
 * Provides map icon generation and detail model creation.
 */
internal object CityGuideHelper {
    fun bitmapDescriptorFromVector(
        context: Context,
        @DrawableRes vectorDrawableResourceId: Int,
        @ColorInt tintColor: Int
    ): BitmapDescriptor {
        // The !! throws a NullPointerException if the resource id does not resolve to a drawable.
        val vectorDrawable = ContextCompat.getDrawable(
            context,
            vectorDrawableResourceId
        )!!

        // A drawable's bounds start out empty, so without this it would draw nothing; the
        // intrinsic size matches the bitmap created below.
        vectorDrawable.setBounds(
            0,
            0,
            vectorDrawable.intrinsicWidth,
            vectorDrawable.intrinsicHeight
        )
        // SRC_IN keeps the drawable's alpha shape and replaces its colours with tintColor, so one
        // vector resource can give markers in any colour.
        vectorDrawable.colorFilter = PorterDuffColorFilter(tintColor, PorterDuff.Mode.SRC_IN)

        // createBitmap throws IllegalArgumentException for a width or height of zero or less,
        // which happens with a drawable that has no intrinsic size (-1).
        val bitmap = Bitmap.createBitmap(
            vectorDrawable.intrinsicWidth,
            vectorDrawable.intrinsicHeight,
            Bitmap.Config.ARGB_8888
        )

        val canvas = Canvas(bitmap)
        vectorDrawable.draw(canvas)

        return BitmapDescriptorFactory.fromBitmap(bitmap)
    }

    fun getDetailModel(
        item: CityGuideStation,
        buttonText: String,
        isMuted: Boolean,
        defaultImageUrl: String
    ): OneDetailModel {
        val detailModel = OneDetailModel()

        // Details Custom model
        val cityGuideDetailModel = DetailsCustomModel(
            station = item,
            buttonText = buttonText,
            isMuted = isMuted
        )
        detailModel.customModel = cityGuideDetailModel

        // Header model
        detailModel.headerModel = OneDetailHeaderModel(
            name = item.title,
            mediaSource = item.mainMedia?.toMediaSource(defaultImageUrl = defaultImageUrl)
        )

        // Gallery model
        item.additionalMedia?.filter {
            it?.mediaType == MediaSource.MediaType.IMAGE.type
        }?.map { it?.url ?: "" }?.let {
            // galleryModel is set only when additionalMedia is non-null; an empty or all-filtered
            // list still gives a gallery with no images, and an image entry with a null url
            // becomes an empty string.
            detailModel.galleryModel = OneDetailGalleryModel(
                images = it
            )
        }

        // Description model
        detailModel.descriptionModel = OneDetailDescriptionModel(
            title = item.title,
            description = item.description
        )

        // Map model
        item.place?.let {
            // Any place creates a map model, even one whose coordinate or address is null; the
            // matching fields then stay null.
            detailModel.mapModel = OneDetailMapModel(
                latitude = it.coordinate?.latitude,
                longitude = it.coordinate?.longitude,
                street = it.address?.street,
                zip = it.address?.postalCode,
                city = it.address?.city
            )
        }

        return detailModel
    }
}

// region Default loading options
internal val DEFAULT_LOADING_OPTIONS = run {
    // run evaluates this once, when the file's top-level properties are initialised, so every
    // media source from toMediaSource shares this instance.
    ImageLoadingOptions.Builder().withPlaceHolder().withError().build()
}
// endregion

internal fun MainMedia?.toMediaSource(defaultImageUrl: String): MediaSource {
    // Falls back to an IMAGE pointing at defaultImageUrl when there is no media or its url is
    // null, empty or only whitespace; otherwise fromType resolves the media type from the raw
    // string.
    return if (this == null || this.url.isNullOrBlank()) {
        MediaSource(
            mediaType = MediaSource.MediaType.IMAGE,
            url = defaultImageUrl
        ).apply { loadingOptions = DEFAULT_LOADING_OPTIONS }
    } else {
        MediaSource(
            mediaType = MediaSource.MediaType.fromType(this.mediaType),
            url = this.url
        ).apply { loadingOptions = DEFAULT_LOADING_OPTIONS }
    }
}
