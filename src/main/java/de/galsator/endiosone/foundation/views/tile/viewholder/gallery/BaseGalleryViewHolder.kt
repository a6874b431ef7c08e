/*
 * Base RecyclerView holder for gallery rows that shows an item's title and drives a media
 * background through a visibility state machine. Both bindData and onViewAttached pass media to
 * updateUIForState, which turns the current VisibilityState into the matching background call. The
 * AttachStateListener callbacks change the state through setVisibilityState, which then reapplies
 * it using the media the background already holds. onViewDetached stops the background without
 * touching the stored state, so a later attach replays whatever state was last set.
 */
package de.galsator.endiosone.foundation.views.tile.viewholder.gallery

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import de.galsator.endiosone.foundation.logging.OneLogger
import de.galsator.endiosone.foundation.model.media.MediaSource
import de.galsator.endiosone.foundation.video.view.ResizeMode
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.foundation.views.media.OneViewMediaBackground
import de.galsator.endiosone.foundation.views.tile.AttachStateListener
import de.galsator.endiosone.foundation.views.tile.TileView.VisibilityState
import de.galsator.endiosone.foundation.views.tile.TileView.VisibilityState.*
import kotlinx.coroutines.CoroutineScope
import org.koin.core.context.GlobalContext

abstract class BaseGalleryViewHolder<ITEM : GalleryItem>(
    itemView: View
) : RecyclerView.ViewHolder(itemView), GalleryBindable<ITEM>, AttachStateListener {
    /**
     * DefaultGalleryAdapter assigns its own scope here right after it creates the holder.
     */
    var coroutineScope: CoroutineScope? = null

    /**
     * Lazy so the abstract lookup runs on first bindData, after subclass construction, rather than
     * from this constructor.
     */
    private val holderTitle: OneTextView by lazy { getTitleView() }
    private val mediaBackground: OneViewMediaBackground by lazy {
        this.getMediaBackgroundView().apply {
            setResizeMode(ResizeMode.RESIZE_MODE_ZOOM)
        }
    }

    /**
     * Resolved from Koin's global context on the first log call, so Koin must be started before
     * any bind, attach or detach.
     */
    private val logger: OneLogger by lazy {
        GlobalContext.get().koin.get<OneLogger>()
    }
    private val tag = BaseGalleryViewHolder::class.java.simpleName

    /**
     * Starts as AttachedAndVisible, so a fresh holder's first bindData starts its media at once.
     */
    private var visibilityState: VisibilityState = AttachedAndVisible

    override fun bindData(item: ITEM) {
        holderTitle.text = item.title

        updateUIForState(item.media)
    }

    abstract fun getTitleView(): OneTextView

    abstract fun getMediaBackgroundView(): OneViewMediaBackground

    fun onViewDetached() {
        logger.d(tag, "onViewDetached")

        // Keeps the stored state and stops the media the background already holds.
        mediaBackground.onDetached()
    }

    fun onViewAttached(mediaSource: MediaSource?) {
        logger.d(tag, "onViewAttached - $mediaSource")

        updateUIForState(mediaSource)
    }

    private fun updateUIForState(mediaSource: MediaSource?) {
        when (visibilityState) {
            AttachedAndNotVisible -> {
                logger.d(tag, "onAttachedAndNotVisible - $mediaSource")

                mediaBackground.onAttachedAndNotVisible()
            }

            AttachedAndVisible -> {
                logger.d(tag, "onAttachedAndVisible - $mediaSource")

                mediaBackground.onAttachedAndVisible(
                    mediaObject = mediaSource
                )
            }

            Detached -> {
                logger.d(tag, "onDetached - $mediaSource")

                mediaBackground.onDetached()
            }

            Destroyed -> {
                logger.d(tag, "onDestroyed - $mediaSource")

                mediaBackground.onDestroyed()
            }

            Unknown -> {
            }
        }
    }

    private fun setVisibilityState(newState: VisibilityState) {
        // Repeats are ignored: two onAttachedAndVisible calls in a row reach the background only
        // once.
        if (newState != visibilityState) {
            visibilityState = newState

            updateUIForState(mediaBackground.mediaObject)
        }
    }

    override fun onAttachedAndNotVisible() {
        setVisibilityState(AttachedAndNotVisible)
    }

    override fun onAttachedAndVisible() {
        setVisibilityState(AttachedAndVisible)
    }

    override fun onDetached() {
        setVisibilityState(Detached)
    }

    override fun onDestroyed() {
        setVisibilityState(Destroyed)
    }
}
