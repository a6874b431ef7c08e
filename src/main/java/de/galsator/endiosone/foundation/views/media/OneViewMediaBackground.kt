/*
 * Shows one MediaSource in one of three child views: a rounded image view, a video view or a PDF
 * preview, with each load hiding the other two. loadMedia stores the source and picks the view,
 * and the click listeners and lifecycle callbacks later read that stored source, so loadMedia must
 * run before they act. Taps open a fullscreen image or PDF screen only after
 * enableFullScreenView(true). The host drives video playback by calling register with a lifecycle
 * and forwarding the visibility callbacks, ending with onDestroyed.
 */
package de.galsator.endiosone.foundation.views.media

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import de.galsator.endiosone.foundation.image.ImageLoadingOptions
import de.galsator.endiosone.foundation.image.load
import de.galsator.endiosone.foundation.image.loadBitmap
import de.galsator.endiosone.foundation.intent.IntentParams
import de.galsator.endiosone.foundation.logging.OneLogger
import de.galsator.endiosone.foundation.model.media.MediaSource
import de.galsator.endiosone.foundation.model.media.PdfPageInfo
import de.galsator.endiosone.foundation.model.media.hasValidImage
import de.galsator.endiosone.foundation.model.media.hasValidVideo
import de.galsator.endiosone.foundation.pdf.OneMediaPdfUtility
import de.galsator.endiosone.foundation.pdf.view.OnePdfPreviewView
import de.galsator.endiosone.foundation.video.view.OneViewVideoBackground
import de.galsator.endiosone.foundation.video.view.ResizeMode
import de.galsator.endiosone.foundation.views.contracts.OneViewComponentRoundedImageView
import de.galsator.endiosone.foundation.views.media.internal.ImagePageInfo
import de.galsator.endiosone.foundation.views.utils.gone
import de.galsator.endiosone.foundation.views.utils.visible
import org.koin.core.context.GlobalContext

class OneViewMediaBackground(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    /**
     * Last source given to loadMedia, and null until then or after loading null; click handlers
     * and lifecycle callbacks read it.
     */
    var mediaObject: MediaSource? = null
        private set

    /**
     * Starts false, so taps are ignored until enableFullScreenView(true).
     */
    private var isFullScreenEnabled: Boolean = false

    /**
     * Resolved from Koin's global container on first use, so Koin must be started before the first
     * log call.
     */
    private val logger: OneLogger by lazy {
        GlobalContext.get().koin.rootScope.get()
    }
    private val tag = OneViewMediaBackground::class.java.simpleName

    val imageView: OneViewComponentRoundedImageView
    val videoView: OneViewVideoBackground
    val pdfPreview: OnePdfPreviewView

    init {
        // Inflation must precede the findViewById calls, and the listeners are set only after all
        // three views are found.
        inflate(context, R.layout.one_view_media_background, this)
        imageView = findViewById(R.id.one_view_media_background_image)
        videoView = findViewById(R.id.one_view_media_background_video)
        pdfPreview = findViewById(R.id.one_view_media_background_pdf_preview)
        initImageView()
        initPdfView()
        initVideoView()
    }

    private fun initImageView() {
        imageView.setOnClickListener {
            if (isFullScreenEnabled) {
                // Fullscreen needs a valid image and a non-null url; a local bitmap alone opens
                // nothing.
                val mediaObject = mediaObject?.takeIf { it.hasValidImage() && it.url != null }
                mediaObject?.let {
                    val params = IntentParams(
                        ImagePageInfo(
                            url = it.url,
                        )
                    )
                    OneMediaImageUtility.openImage(context, params)
                }
            }
        }
    }

    private fun initVideoView() {
        videoView.setOnClickListener {
            if (isFullScreenEnabled) {
                mediaObject?.takeIf { it.hasValidVideo() }
                videoView.openFullScreen()
            }
        }
    }

    private fun initPdfView() {
        pdfPreview.setOnClickListener {
            if (isFullScreenEnabled) {
                // Any PDF source qualifies; the url and the local file from content, when present,
                // are both passed on.
                val mediaObject = mediaObject?.takeIf { it.mediaType == MediaSource.MediaType.PDF }
                mediaObject?.let {
                    val params = IntentParams(
                        PdfPageInfo(
                            url = it.url,
                            file = it.content?.fileLocal
                        )
                    )
                    OneMediaPdfUtility.openPdf(context, params)
                }
            }
        }
    }

    fun register(lifecycle: Lifecycle) {
        // The video view observes the lifecycle until unregister is called with the same
        // lifecycle.
        lifecycle.addObserver(videoView)
    }

    fun unregister(lifecycle: Lifecycle) {
        lifecycle.removeObserver(videoView)
    }

    fun removeRoundedCorners() {
        imageView.setCornerRadius(0f)
        this.requestLayout()
    }

    fun enableFullScreenView(isEnabled: Boolean) {
        this.isFullScreenEnabled = isEnabled
    }

    fun setShouldAutoStart(autoStart: Boolean) {
        videoView.shouldAutoStart = autoStart
    }

    fun setResizeMode(resizeMode: ResizeMode) {
        videoView.setResizeMode(resizeMode)
    }

    /**
     * Checks run in order, so a source with both a valid image and a valid video shows the image.
     * A source matching none, or a null source, shows the image view with no url or bitmap, so it
     * keeps whatever it showed before.
     */
    fun loadMedia(mediaObject: MediaSource?) {
        logger.d(tag, "loadMedia - $mediaObject")
        this.mediaObject = mediaObject
        if (mediaObject != null) {
            when {
                mediaObject.hasValidImage() -> loadImage(
                    url = mediaObject.url,
                    loadingOptions = mediaObject.loadingOptions,
                    bitmap = mediaObject.content?.bitmap,
                )

                mediaObject.hasValidVideo() -> loadVideo()
                mediaObject.mediaType == MediaSource.MediaType.PDF -> showPdfPreview()
                else -> loadImage(loadingOptions = mediaObject.loadingOptions)
            }
        } else {
            loadImage()
        }
    }

    fun onAttachedAndVisible(mediaObject: MediaSource?) {
        logger.d(tag, "onAttachedAndVisible - $mediaObject")
        loadMedia(mediaObject)
        // Playback starts only for a video source; other types were already shown by loadMedia.
        if (mediaObject != null && mediaObject.hasValidVideo()) {
            videoView.startPlayer()
        }
    }

    fun onAttachedAndNotVisible() {
        logger.d(tag, "onAttachedAndNotVisible - $mediaObject")
        // Copying the mutable property into a local lets the null check smart-cast it.
        val mediaObject = mediaObject
        if (mediaObject != null && mediaObject.hasValidVideo()) {
            videoView.pausePlayer()
        }
    }

    fun onDetached() {
        logger.d(tag, "onDetached - $mediaObject")
        val mediaObject = mediaObject
        // Only a video source stops the player; onDestroyed releases it regardless of type.
        if (mediaObject != null && mediaObject.hasValidVideo()) {
            videoView.stopPlayer()
        }
    }

    fun onDestroyed() {
        logger.d(tag, "onDestroyed - $mediaObject")
        videoView.releasePlayer()
    }

    @Deprecated(
        message = "Will be removed",
        replaceWith = ReplaceWith("onAttachedAndVisible(mediaObject) call")
    )
    /**
     * Reloads the stored source; with none stored, this just shows the image view.
     */
    fun attach() = onAttachedAndVisible(mediaObject)

    @Deprecated(
        message = "Will be removed",
        replaceWith = ReplaceWith("onDetached() call")
    )
    fun detach() = onDetached()

    private fun showPdfPreview() {
        logger.d(tag, "showPdfPreview")
        imageView.gone()
        videoView.gone()
        pdfPreview.visible()
    }

    private fun loadVideo() {
        logger.d(tag, "loadVideo - $mediaObject")
        imageView.gone()
        pdfPreview.gone()
        videoView.visible()
        // Plays the stored source's url rather than a parameter, so mediaObject must be set first,
        // as loadMedia does.
        videoView.loadMedia(mediaObject?.url, true)
    }

    private fun loadImage(
        url: String? = null,
        loadingOptions: ImageLoadingOptions? = null,
        bitmap: Bitmap? = null,
    ) {
        logger.d(tag, "loadImage - $mediaObject")
        videoView.gone()
        pdfPreview.gone()
        imageView.visible()
        // A url takes precedence over a bitmap; with neither, the view becomes visible but nothing
        // new is loaded.
        if (url != null) {
            imageView.load(url = url, imageLoadingOptions = loadingOptions)
        } else if (bitmap != null) {
            imageView.loadBitmap(bitmap = bitmap, imageLoadingOptions = loadingOptions)
        }
    }
}
