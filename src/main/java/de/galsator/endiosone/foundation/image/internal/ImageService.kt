package de.galsator.endiosone.foundation.image.internal

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView

import coil.Coil
import coil.ImageLoader
import coil.decode.SvgDecoder
import coil.request.ImageRequest
import coil.util.CoilUtils

import de.galsator.endiosone.foundation.image.ImageLoadingOptions
import de.galsator.endiosone.foundation.image.OneImageService
import de.galsator.endiosone.foundation.image.setup
import de.galsator.endiosone.foundation.logging.OneLogger

import okhttp3.OkHttpClient

import org.koin.core.KoinComponent

/**
 * Service to load Images ([ImageView]) with Coil.
 */
internal class ImageService(private val logger: OneLogger) : OneImageService, KoinComponent {

    private val tag = ImageService::class.java.simpleName

    /**
     * Replaces Coil's process-wide image loader, so every later Coil.imageLoader call, here and
     * elsewhere in the app, uses this configuration.
     */
    init {
        val imageLoader = ImageLoader.Builder(getKoin().rootScope.get() as Context)
            .crossfade(true)
            .okHttpClient {
                // Network client with Coil's default disk cache, so fetched images are reused
                // across requests.
                OkHttpClient.Builder()
                    .cache(
                        CoilUtils.createDefaultCache(getKoin().rootScope.get())
                    )
                    .build()
            }
            .componentRegistry {
                // SVG sources are decoded only because this decoder is registered.
                add(SvgDecoder(getKoin().rootScope.get()))
            }
            .build()

        Coil.setImageLoader(imageLoader)
    }

    /**
     * Load an Image from an URL.
     *
     * @param imageLoadingOptions are optional additional options to configure the loading process
     */
    override fun load(
        imageView: ImageView,
        url: String?,
        imageLoadingOptions: ImageLoadingOptions?,
    ) {
        // When options are given, only their resizeWidth counts, even if null. The view width is
        // used only without options, and before layout it is 0, which leaves the URL unchanged.
        var nullableUrl = imageLoadingOptions?.let { url.getNullableUrl(it.resizeWidth) }
            ?: url.getNullableUrl(imageView.width)
        // The scale type is set on the view itself, so without a transform strategy the view keeps
        // whatever scale type it already had.
        imageLoadingOptions?.transformStrategy?.let {
            imageView.scaleType = it.scaleType
        }

        imageView.tag = nullableUrl

        val loader = Coil.imageLoader(imageView.context)
        val request = ImageRequest.Builder(imageView.context)
            .data(nullableUrl)
            .target(imageView)
            .apply { setup(imageLoadingOptions) }
            .build()

        loader.enqueue(request)
    }

    /**
     * Load an Image from an [Bitmap].
     *
     * @param bitmap [Bitmap] to display in the view.
     * @param imageLoadingOptions are optional additional options to configure the loading process
     */
    override fun loadBitmap(
        imageView: ImageView,
        bitmap: Bitmap,
        imageLoadingOptions: ImageLoadingOptions?,
    ) {
        imageLoadingOptions?.transformStrategy?.let {
            imageView.scaleType = it.scaleType
        }

        val loader = Coil.imageLoader(imageView.context)
        val request = ImageRequest.Builder(imageView.context)
            .data(bitmap)
            .target(imageView)
            .apply { setup(imageLoadingOptions) }
            .build()

        loader.enqueue(request)
    }

    /**
     * Load an Image from a [Drawable].
     *
     * @param imageView which should show the image.
     * @param drawable the drawable resource to display in the view.
     * @param imageLoadingOptions are optional additional options to configure the loading process
     */
    override fun loadDrawable(
        imageView: ImageView,
        drawable: Drawable?,
        imageLoadingOptions: ImageLoadingOptions?,
    ) {
        imageLoadingOptions?.transformStrategy?.let {
            imageView.scaleType = it.scaleType
        }

        val loader = Coil.imageLoader(imageView.context)
        val request = ImageRequest.Builder(imageView.context)
            .data(drawable)
            .target(imageView)
            .apply { setup(imageLoadingOptions) }
            .build()

        loader.enqueue(request)
    }

    /**
     * Returns the url rewritten to load the image already resized to [newWidth]
     * if it points to the image hub, otherwise the url unchanged.
     */
    private fun String?.getNullableUrl(
        newWidth: Int?,
    ): String? {
        // A null URL stays null and is passed to Coil as is.
        return this?.let {
            checkUrl(this, newWidth)
        } ?: this
    }

    /**
     * Inserts the width and the image format in front of the file name
     * if the url points to the image hub and a positive width is given.
     */
    private fun checkUrl(url: String, resizeToWidth: Int?): String {
        val resize: (url: String, newWidth: Int) -> String =
            { url: String, newWidth: Int ->

                val baseString = run {
                    val lastSlashIndex = url.lastIndexOf("/")
                    // Example: ".../a/pic.jpg" with width 300 becomes ".../a/300/jpg/pic.jpg".
                    val formatEndIndex = url.lastIndexOf(".") + 1
                    val base = url.substring(IntRange(0, lastSlashIndex))
                    val format = url.substring(formatEndIndex)
                    val filename = url.substring(lastSlashIndex + 1)
                    "$base$newWidth/$format/$filename"
                }

                baseString
            }

        // A null, zero or negative width, or any other host, leaves the URL unchanged.
        return if (url.isGalsatorOneUrl() && resizeToWidth != null && resizeToWidth > 0) {
            resize.invoke(url, resizeToWidth)
        } else {
            url
        }
    }

    /**
     * @return true if the current [String] points to the image hub
     */
    private fun String.isGalsatorOneUrl(): Boolean {
        // Host prefixes are compared ignoring case.
        val eosProd = this.startsWith("https://images.example", true)
        val eosDev = this.startsWith("https://images-test.example", true)
        return eosProd or eosDev
    }

}
