/*
 * Applies ImageLoadingOptions to a Coil request builder and creates default options.
 */
@file:JvmName("ImageLoadingOptionsKt")

package de.galsator.endiosone.foundation.image

import coil.request.CachePolicy
import coil.request.ImageRequest
import coil.size.Scale

/**
 * With null options the request builder is left untouched. Otherwise scale becomes FIT, and the
 * placeholder and error images are set only when present. Disk caching is disabled only for
 * CacheStrategy.NONE. transformStrategy, resizeWidth and tintColor are not read here.
 */
fun ImageRequest.Builder.setup(loadingOptions: ImageLoadingOptions?) {
    loadingOptions?.let {
        scale(Scale.FIT)
        if (it.placeHolderImage != null) {
            placeholder(it.placeHolderImage)
        }
        if (it.errorImage != null) {
            error(it.errorImage)
        }
        if (it.cacheStrategy == CacheStrategy.NONE) {
            diskCachePolicy(CachePolicy.DISABLED)
        }
    }
}

fun defaultImageLoadingOptions(isCenterCropped: Boolean = true) =
    ImageLoadingOptions.Builder()
        .withError(R.drawable.default_image)
        .transformStrategy(if (isCenterCropped) TransformStrategy.CENTER_CROP else TransformStrategy.FIT_CENTER)
        .build()
