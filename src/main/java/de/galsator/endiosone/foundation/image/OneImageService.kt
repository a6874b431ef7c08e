package de.galsator.endiosone.foundation.image

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView

/**
 * Implementations must accept null options, which the plain load overload always passes, as well
 * as a null url or drawable.
 */
interface OneImageService {

    /**
     * Load an image from the given url, into the given ImageView with the imageLoadingOptions.
     */
    fun load(imageView: ImageView, url: String?, imageLoadingOptions: ImageLoadingOptions?)

    /**
     * Load an image from the given bitmap, into the ImageView with the imageLoadingOptions.
     */
    fun loadBitmap(imageView: ImageView, bitmap: Bitmap, imageLoadingOptions: ImageLoadingOptions?)

    /**
     * Load an image from the given drawable, into the ImageView with the imageLoadingOptions.
     */
    fun loadDrawable(
        imageView: ImageView,
        drawable: Drawable?,
        imageLoadingOptions: ImageLoadingOptions?
    )
}
