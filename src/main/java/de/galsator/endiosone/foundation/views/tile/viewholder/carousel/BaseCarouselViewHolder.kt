/*
 * Shows a carousel item's title, description and media in views that subclasses supply, and drives
 * the media background from attach and visibility callbacks. Each view is fetched lazily from its
 * abstract getter on first use. bindData and the four state callbacks all lead into
 * updateUIForState, which maps the current visibility state to the matching media background call.
 * State changes use the media the background already holds, while bindData passes the item's
 * media.
 */
package de.galsator.endiosone.foundation.views.tile.viewholder.carousel

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import de.galsator.endiosone.foundation.logging.OneLogger
import de.galsator.endiosone.foundation.model.media.MediaSource
import de.galsator.endiosone.foundation.video.view.ResizeMode
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.foundation.views.media.OneViewMediaBackground
import de.galsator.endiosone.foundation.views.tile.AttachStateListener
import de.galsator.endiosone.foundation.views.tile.TileView
import kotlinx.coroutines.CoroutineScope
import org.koin.core.context.GlobalContext

abstract class BaseCarouselViewHolder<ITEM : CarouselItem>(
    itemView: View
) : RecyclerView.ViewHolder(itemView), CarouselBindable<ITEM>, AttachStateListener {
    abstract fun getTitleView(): OneTextView
    abstract fun getMediaBackgroundView(): OneViewMediaBackground
    abstract fun getDescriptionView(): OneTextView

    var coroutineScope: CoroutineScope? = null
    private val holderTitle: OneTextView by lazy { getTitleView() }
    private val mediaBackground: OneViewMediaBackground by lazy {
        // Zoom resize mode is applied once, on first access.
        getMediaBackgroundView().apply {
            setResizeMode(ResizeMode.RESIZE_MODE_ZOOM)
        }
    }
    private val holderDescription: OneTextView by lazy { getDescriptionView() }
    /**
     * Resolved from the global Koin context on first log, so Koin must be started before any
     * holder logs.
     */
    private val logger: OneLogger by lazy { GlobalContext.get().koin.rootScope.get<OneLogger>() }
    private val tag = BaseCarouselViewHolder::class.java.simpleName
    /**
     * Starts as AttachedAndVisible, so a bindData before any callback starts the item's media at
     * once.
     */
    private var visibilityState: TileView.VisibilityState = TileView.VisibilityState.AttachedAndVisible

    override fun bindData(item: ITEM) {
        holderTitle.text = item.title
        holderDescription.text = item.description
        updateUIForState(item.media)
    }

    /**
     * Re-applies the current state without changing it, using the media the background already
     * holds.
     */
    fun onViewDetached() {
        logger.d(tag, "onViewDetached")
        updateUIForState(mediaBackground.mediaObject)
    }

    /**
     * Only logs; no media call is made here.
     */
    fun onViewAttached(mediaSource: MediaSource?) {
        logger.d(tag, "onViewAttached - $mediaSource")
    }

    /**
     * Any other state value leaves the media background untouched.
     */
    private fun updateUIForState(mediaSource: MediaSource?) {
        when (visibilityState) {
            TileView.VisibilityState.AttachedAndNotVisible -> {
                logger.d(tag, "onAttachedAndNotVisible - $mediaSource")
                // Perform actions needed when the view is attached but not visible
                mediaBackground.onAttachedAndNotVisible()
            }
            TileView.VisibilityState.AttachedAndVisible -> {
                logger.d(tag, "onAttachedAndVisible - $mediaSource")
                // Perform actions needed when the view is attached and visible
                mediaBackground.onAttachedAndVisible(mediaSource)
            }
            TileView.VisibilityState.Detached -> {
                logger.d(tag, "onDetached - $mediaSource")
                // Perform actions needed when the view is detached
                mediaBackground.onDetached()
            }
            TileView.VisibilityState.Destroyed -> {
                logger.d(tag, "onDestroyed - $mediaSource")
                // Perform actions needed when the view is destroyed
                mediaBackground.onDestroyed()
            }
            else -> {
                // nothing (on purpose)
            }
        }
    }

    private fun setVisibilityState(newState: TileView.VisibilityState) {
        // Repeated callbacks with the same state are ignored, so media actions are not triggered
        // twice.
        if (newState != visibilityState) {
            visibilityState = newState
            updateUIForState(mediaBackground.mediaObject)
        }
    }

    override fun onAttachedAndNotVisible() {
        setVisibilityState(TileView.VisibilityState.AttachedAndNotVisible)
    }

    override fun onAttachedAndVisible() {
        setVisibilityState(TileView.VisibilityState.AttachedAndVisible)
    }

    override fun onDetached() {
        setVisibilityState(TileView.VisibilityState.Detached)
    }

    override fun onDestroyed() {
        setVisibilityState(TileView.VisibilityState.Destroyed)
    }
}
