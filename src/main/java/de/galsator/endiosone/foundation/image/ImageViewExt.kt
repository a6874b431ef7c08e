/*
 * ImageView extensions that look up OneImageService in the global Koin context on every call and
 * hand loading to it. The convenience loaders build centre-cropped options that use the default
 * image as both placeholder and error image.
 */
package de.galsator.endiosone.foundation.image

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import org.koin.core.context.GlobalContext

fun ImageView.load(url: String?) {
    GlobalContext.get().koin.get<OneImageService>().load(this, url, null)
}

fun ImageView.load(url: String?, imageLoadingOptions: ImageLoadingOptions?) {
    GlobalContext.get().koin.get<OneImageService>().load(this, url, imageLoadingOptions)
}

fun ImageView.loadBitmap(bitmap: Bitmap, imageLoadingOptions: ImageLoadingOptions?) {
    GlobalContext.get().koin.get<OneImageService>().loadBitmap(this, bitmap, imageLoadingOptions)
}

fun ImageView.loadDrawable(drawable: Drawable?, imageLoadingOptions: ImageLoadingOptions?) {
    GlobalContext.get().koin.get<OneImageService>().loadDrawable(this, drawable, imageLoadingOptions)
}

fun ImageView.loadTintedImage(url: String?, tintColor: Int?) {
    // A null url becomes an empty string before it reaches the service, unlike load(url), which
    // passes null through.
    load(url ?: "", defaultBuilder().withTintColor(tintColor).build())
}

fun ImageView.loadCenteredImage(url: String?) {
    load(url ?: "", defaultBuilder().build())
}

fun ImageView.loadCenteredDrawableImage(drawable: Drawable?) {
    loadDrawable(drawable, defaultBuilder().build())
}

/**
 * Returns an unbuilt Builder, so callers can add a tint before calling build().
 */
private fun defaultBuilder() =
    ImageLoadingOptions.Builder()
        .withPlaceHolder(R.drawable.default_image)
        .withError(R.drawable.default_image)
        .transformStrategy(TransformStrategy.CENTER_CROP)
