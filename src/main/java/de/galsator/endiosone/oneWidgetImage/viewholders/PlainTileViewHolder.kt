/*
 * Shows a tile's images in a ViewPager2, with an optional title over a shadow gradient, and can
 * rotate them automatically. The constructor wires the pager, its adapter and the page callback.
 * bind then sets the title, and it starts a repeating timer when there is more than one image and
 * a rhythm is configured. The single `timer` field is shared: regular timers restart whatever it
 * holds, and interaction swaps in a longer pause timer. Attach and visibility callbacks restart or
 * cancel that timer and re-register the page callback.
 */
package de.galsator.endiosone.oneWidgetImage.viewholders

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.CountDownTimer
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import de.galsator.endiosone.foundation.model.tile.TileData
import de.galsator.endiosone.foundation.theme.ThemeContainer
import de.galsator.endiosone.foundation.viewholder.request.RequestResult
import de.galsator.endiosone.foundation.views.tile.AttachStateListener
import de.galsator.endiosone.foundation.views.tile.TileView
import de.galsator.endiosone.foundation.views.tile.viewholder.TileViewHolder
import de.galsator.endiosone.oneWidgetImage.R
import de.galsator.endiosone.oneWidgetImage.adapters.ImageAdapter
import de.galsator.endiosone.oneWidgetImage.tile.ImageConfigValues
import de.galsator.endiosone.oneWidgetImage.tile.ImageTileViewHolderProvider
import de.galsator.endiosone.oneWidgetImage.viewholders.models.ImageDetailsModel
import de.galsator.endiosone.oneWidgetImage.viewholders.models.toDetailsModels
import org.koin.core.KoinComponent
import org.koin.core.inject
import java.util.concurrent.TimeUnit

/**
 * Fallback rotation period, used when the rhythm text is not a valid Long.
 */
private const val DEFAULT_AUTO_SCROLL_INTERVAL_SEC = 5L
/**
 * Length of the pause after a user interaction before rotation resumes.
 */
private const val INTERACTIVE_INTERVAL_SEC = 10L

class PlainTileViewHolder(
    itemView: TileView,
    tileData: TileData,
    private val textPosition: String,
) : TileViewHolder(itemView, tileData), AttachStateListener, KoinComponent {

    private val themeContainer: ThemeContainer by inject()
    /**
     * The one active timer. It is replaced, not stacked, and both timer kinds call start() on
     * whatever this field holds when they finish.
     */
    var timer: CountDownTimer? = null
    /**
     * Index the next auto swipe targets, overwritten by the page callback. It starts at 0 while
     * page 0 is shown, so the first auto swipe does not move the pager.
     */
    var currentImage = 0
    /**
     * Makes repeated visible callbacks start the timer only once per hidden-to-visible change.
     */
    private var isTileVisible = false
    private val titleTextView: TextView? = itemView.findViewById(R.id.one_widget_image_tile_basic_text)
    private val imagesViewPager: ViewPager2 = itemView.findViewById(R.id.one_widget_image_view_pager)
    private val container: TileView = itemView.findViewById(R.id.parentLayout)
    /**
     * Rotation period in milliseconds. It stays 0 until bind parses a rhythm, and while it is 0
     * the interaction branch is skipped.
     */
    var interval: Long = 0
    private val pageChangeListener = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            currentImage = position
        }
    }
    private val configValues = ImageConfigValues(tileData)
    private val detailsModels = tileData.toDetailsModels()

    init {
        // set attachStateListener
        container.attachStateListener = this
        // viewPager
        setupViewPager(detailsModels)
    }

    override fun bind(context: Context, result: RequestResult.Success) {
        super.bind(context, result)
        setupAutoSwipes()
    }

    private fun setupAutoSwipes() {
        when (textPosition) {
            "textTop" -> {
                titleTextView?.text = configValues.title
                titleTextView?.background = getGradient(GradientDrawable.Orientation.TOP_BOTTOM)
            }
            "textBottom" -> {
                titleTextView?.text = configValues.title
                titleTextView?.background = getGradient(GradientDrawable.Orientation.BOTTOM_TOP)
            }
        }
        // setup auto swipes
        if (detailsModels.size > 1 && configValues.rotatingRhythm.isNotEmpty()) {
            interval = parseConfigInterval(configValues.rotatingRhythm)
            timer?.cancel()
            timer = getRegularTimer(detailsModels).also { it.start() }
        }
    }

    private fun getGradient(orientation: GradientDrawable.Orientation) = GradientDrawable(
        orientation,
        intArrayOf(themeContainer.commonColors().shadow, Color.TRANSPARENT),
    )

    private fun swipeOnce(images: List<ImageDetailsModel>) {
        // Wraps around: with 3 images, an index of 3 resets to 0 and the pager swipes back to the
        // first page.
        if (currentImage > images.size - 1) currentImage = 0
        imagesViewPager.setCurrentItem(currentImage, true)
        currentImage++
    }

    private fun setupViewPager(images: List<ImageDetailsModel>) {
        imagesViewPager.adapter = ImageAdapter(images, { position ->
            // disallow click if notClickable
            if (!configValues.notClickable) {
                itemView.context.startActivity(
                    ImageTileViewHolderProvider.getImageActivityIntent(
                        itemView.context,
                        position,
                        tileData.widgetId,
                    ),
                )
            }
        }, {
            // on interaction, delay the next auto swipe unless notClickable, only one image is set
            // or no auto swipe rhythm is set
            if (!configValues.notClickable && images.size > 1 && interval > 0) {
                timer?.cancel()
                // With interval 5000 ms, this waits 10 s with ignored ticks. It then installs a
                // regular timer, swipes at once and starts it, so swipes follow every 5 s.
                timer = object : CountDownTimer(TimeUnit.SECONDS.toMillis(INTERACTIVE_INTERVAL_SEC), interval) {
                    override fun onFinish() {
                        // Assign before starting, so the regular timer's onFinish restarts itself
                        // through the field.
                        timer = getRegularTimer(images)
                        swipeOnce(images)
                        timer?.start()
                    }

                    override fun onTick(p0: Long) = Unit
                }
                timer?.start()
            }
        })
        makeFakeDrag(imagesViewPager)
        // Unregister first so the same callback is never registered twice.
        imagesViewPager.unregisterOnPageChangeCallback(pageChangeListener)
        imagesViewPager.registerOnPageChangeCallback(pageChangeListener)
    }

    private fun makeFakeDrag(viewPager: ViewPager2) {
        viewPager.beginFakeDrag()
        viewPager.fakeDragBy(0f)
        viewPager.endFakeDrag()
    }

    /**
     * One countdown lasting interval. On finish it swipes and restarts the field's timer, which is
     * itself unless interaction replaced it, so the cycle repeats.
     */
    private fun getRegularTimer(images: List<ImageDetailsModel>): CountDownTimer =
        object : CountDownTimer(interval, interval) {
            override fun onFinish() {
                swipeOnce(images)
                timer?.start()
            }

            override fun onTick(p0: Long) = Unit
        }

    /**
     * Converts whole seconds to milliseconds: "7" gives 7000, while unparsable text is logged and
     * gives 5000.
     */
    private fun parseConfigInterval(rhythm: String) = TimeUnit.SECONDS.toMillis(
        try {
            rhythm.toLong()
        } catch (e: Exception) {
            e.printStackTrace()
            DEFAULT_AUTO_SCROLL_INTERVAL_SEC
        },
    )

    /**
     * CountDownTimer.start() begins from the full duration, so a tile that becomes visible again
     * waits a whole period before its next swipe.
     */
    override fun onAttachedAndVisible() {
        if (!isTileVisible) {
            timer?.start()
            imagesViewPager.unregisterOnPageChangeCallback(pageChangeListener)
            imagesViewPager.registerOnPageChangeCallback(pageChangeListener)
            isTileVisible = true
        }
    }

    override fun onAttachedAndNotVisible() {
        isTileVisible = false
        cancelTimer()
    }

    override fun onDestroyed() {
        isTileVisible = false
        cancelTimer()
    }

    override fun onDetached() {
        isTileVisible = false
        cancelTimer()
    }

    /**
     * Used by the hidden, detached and destroyed paths. The timer object is kept so
     * onAttachedAndVisible can start it again.
     */
    private fun cancelTimer() {
        timer?.cancel()
        imagesViewPager.unregisterOnPageChangeCallback(pageChangeListener)
    }
}
