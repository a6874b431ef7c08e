/*
 * Immutable image loading settings built through a fluent Builder. The private constructor copies
 * each builder property once, so instances come only from build(). A Builder can start from
 * existing options, copying them so they can then be changed.
 */
package de.galsator.endiosone.foundation.image

class ImageLoadingOptions private constructor(builder: Builder) {

    val transformStrategy: TransformStrategy = builder.transformStrategy
    val resizeWidth = builder.resizeWidth
    val placeHolderImage = builder.placeHolderImage
    val errorImage = builder.errorImage
    val tintColor = builder.tintColor
    val cacheStrategy = builder.cacheStrategy

    /**
     * Seeded from loadingOptions when given; otherwise transformStrategy starts at NONE and every
     * other property at null. The setters are private, so changes go through the chained methods,
     * each of which returns this builder.
     */
    class Builder(loadingOptions: ImageLoadingOptions? = null) {
        var transformStrategy: TransformStrategy =
            loadingOptions?.transformStrategy ?: TransformStrategy.NONE
            private set
        var resizeWidth: Int? = loadingOptions?.resizeWidth
            private set
        var placeHolderImage: Int? = loadingOptions?.placeHolderImage
            private set
        var errorImage: Int? = loadingOptions?.errorImage
            private set
        var tintColor: Int? = loadingOptions?.tintColor
            private set
        var cacheStrategy: CacheStrategy? = loadingOptions?.cacheStrategy
            private set

        fun transformStrategy(strategy: TransformStrategy) = apply { transformStrategy = strategy }

        fun resizeWidth(resizeWidth: Int) = apply { this.resizeWidth = resizeWidth }

        /**
         * A null argument, including a call with no argument, falls back to
         * R.drawable.default_image instead of clearing the placeholder; withError behaves the same
         * way.
         */
        fun withPlaceHolder(placeHolderImage: Int? = null) = apply {
            this.placeHolderImage =
                placeHolderImage ?: R.drawable.default_image
        }

        fun withError(errorImage: Int? = null) = apply {
            this.errorImage = errorImage ?: R.drawable.default_image
        }

        fun withTintColor(color: Int? = null) = apply {
            tintColor = color
        }

        fun withCacheStrategy(diskCacheStrategy: CacheStrategy? = null) = apply {
            cacheStrategy = diskCacheStrategy
        }

        fun build() = ImageLoadingOptions(this)
    }
}
