/*
 * Shows a tile's pictures as a ViewPager2 carousel with a page indicator and advances pages
 * automatically on a CountDownTimer. init builds the picture models from tileData, registers this
 * holder as the container's attach-state listener and sets up the pager. bind then reads the
 * interval and starts the regular timer, but only when there is more than one picture. Each
 * regular timer's onFinish calls swipeOnce and restarts whatever timer the field holds. The
 * adapter's interaction callback swaps in a longer one-shot timer before returning to the regular
 * one. The attach and visibility callbacks start or cancel the timer and register or unregister
 * the page callback.
 */
package de.galsator.endiosone.oneWidgetWebview.viewholder

import android.content.Context
import android.os.CountDownTimer
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import de.galsator.endiosone.foundation.model.tile.TileData
import de.galsator.endiosone.foundation.viewholder.request.RequestResult
import de.galsator.endiosone.foundation.views.PageIndicatorView
import de.galsator.endiosone.foundation.views.tile.AttachStateListener
import de.galsator.endiosone.foundation.views.tile.TileView
import de.galsator.endiosone.foundation.views.tile.viewholder.TileViewHolder
import de.galsator.endiosone.foundation.views.utils.visible
import de.galsator.endiosone.oneWidgetWebview.R
import de.galsator.endiosone.oneWidgetWebview.viewholder.adapter.PictureDetailsAdapter
import de.galsator.endiosone.oneWidgetWebview.viewholder.model.PictureDetailsModel
import de.galsator.endiosone.oneWidgetWebview.viewholder.model.getValue
import de.galsator.endiosone.oneWidgetWebview.viewholder.model.toDetailsModels
import java.util.concurrent.TimeUnit
import okhttp3.internal.toLongOrDefault

private const val DEFAULT_AUTO_SCROLL_INTERVAL_SEC = 5L
private const val INTERACTIVE_INTERVAL_SEC = 10L

class PictureTileViewHolder(
    itemView: TileView,
    tileData: TileData
) : TileViewHolder(itemView, tileData),
    AttachStateListener {

    /**
     * Both onPageSelected and swipeOnce write this value; swipeOnce leaves it one past the page it
     * just showed.
     */
    var currentImage = 0
    private val pageChangeListener = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            itemView.findViewById<PageIndicatorView>(R.id.pageIndicatorWebs).setCurrentPage(position)
            currentImage = position
        }
    }
    private val container: TileView = itemView.findViewById(R.id.parentLayout)
    var onClick: ((View, String) -> Unit)? = null
    private val detailsModels: List<PictureDetailsModel>
    var timer: CountDownTimer? = null
    /**
     * Stays 0 until setupAutoSwipes parses the config, and both timer kinds read it.
     */
    var intervalMillis: Long = 0L
    /**
     * Keeps onAttachedAndVisible from restarting the timer when it is reported visible repeatedly.
     */
    private var isTileVisible: Boolean = false

    init {
        // Must be assigned before setupViewPager, whose adapter lambdas capture the list.
        detailsModels = tileData.toDetailsModels()
        container.attachStateListener = this

        setupViewPager(detailsModels)
    }

    override fun bind(context: Context, result: RequestResult.Success) {
        super.bind(context, result)
        // Runs on every bind; setupAutoSwipes cancels any previous timer before creating a new
        // one.
        setupAutoSwipes()
    }

    private fun setupViewPager(detailsModels: List<PictureDetailsModel>) {
        with(itemView) {
            findViewById<ViewPager2>(R.id.viewPagerWebs).apply {
                adapter = PictureDetailsAdapter(
                    detailsModels,
                    {
                        // it is the adapter position; this@with is itemView, handed to onClick as
                        // the view to anchor feedback on.
                        detailsModels[it].also { model ->
                            onClick?.invoke(this@with, model.url)
                        }
                    },
                    {
                        // With one picture there is no timer, so this interaction callback does
                        // nothing.
                        if (detailsModels.size > 1) {
                            // Wait longer before the next automatic swipe, then continue with the regular timer
                            timer?.cancel()
                            // One-shot pause of 10 s (10000 ms); the tick interval is irrelevant
                            // because onTick is empty.
                            timer = object : CountDownTimer(
                                TimeUnit.SECONDS.toMillis(INTERACTIVE_INTERVAL_SEC),
                                intervalMillis
                            ) {
                                override fun onFinish() {
                                    // After the pause the regular timer replaces this one, one
                                    // swipe happens at once, and the cycle continues.
                                    timer = getRegularTimer(detailsModels)
                                    swipeOnce(detailsModels)
                                    timer?.start()
                                }

                                override fun onTick(millisUntilFinished: Long) {
                                }
                            }
                            timer?.start()
                        }
                    }
                )
            }

            // Begins and ends a drag of 0 pixels, so the current page does not move.
            makeFakeDrag(this)

            findViewById<ViewPager2>(R.id.viewPagerWebs).also {
                // Unregistering first ensures the callback is registered at most once.
                it.unregisterOnPageChangeCallback(pageChangeListener)
                it.registerOnPageChangeCallback(pageChangeListener)
            }
        }
    }

    private fun setupAutoSwipes() {
        // We only need to schedule the timers if there are multiple pictures
        if (detailsModels.size > 1) {

            with(itemView) {

                findViewById<PageIndicatorView>(R.id.pageIndicatorWebs).also {
                    it.visible()
                    it.setNumOfPages(detailsModels.size)
                }

                // Examples: "3" gives 3000 ms; "abc", "0", "-2" or an empty value each give the 5
                // s default, 5000 ms.
                intervalMillis = parseIntervalConfigValue()

                timer?.cancel()
                timer = getRegularTimer(detailsModels)
                timer?.start()
            }
        }
    }

    private fun parseIntervalConfigValue(): Long {
        tileData.getValue("rotatingRhythm").also {
            return if (it.isNotEmpty()) {
                TimeUnit.SECONDS.toMillis(it.toLongOrDefault(DEFAULT_AUTO_SCROLL_INTERVAL_SEC).takeIf { sec -> sec > 0 } ?: DEFAULT_AUTO_SCROLL_INTERVAL_SEC)
            } else {
                TimeUnit.SECONDS.toMillis(DEFAULT_AUTO_SCROLL_INTERVAL_SEC)
            }
        }
    }

    internal fun swipeOnce(images: List<PictureDetailsModel>) {
        // Wraps around: with 3 images a currentImage of 3 becomes 0.
        if (currentImage > images.size - 1) currentImage = 0
        with(itemView) {
            findViewById<ViewPager2>(R.id.viewPagerWebs).setCurrentItem(currentImage, true)
            findViewById<PageIndicatorView>(R.id.pageIndicatorWebs).setCurrentPage(currentImage)
        }
        currentImage++
    }

    private fun makeFakeDrag(view: View) {
        view.findViewById<ViewPager2>(R.id.viewPagerWebs).also {
            it.beginFakeDrag()
            it.fakeDragBy(0f)
            it.endFakeDrag()
        }
    }

    internal fun getRegularTimer(images: List<PictureDetailsModel>): CountDownTimer {
        // Countdown length and tick interval are equal, so onFinish fires once per interval.
        // timer?.start() restarts the field's current timer, not necessarily this object.
        return object : CountDownTimer(intervalMillis, intervalMillis) {
            override fun onFinish() {
                swipeOnce(images)
                timer?.start()
            }
            override fun onTick(millisUntilFinished: Long) {
            }
        }
    }

    /**
     * timer is null for single-picture tiles, so nothing starts for them.
     */
    override fun onAttachedAndVisible() {
        if (!isTileVisible) {
            timer?.start()
            with(itemView) {
                with(findViewById<ViewPager2>(R.id.viewPagerWebs)) {
                    unregisterOnPageChangeCallback(pageChangeListener)
                    registerOnPageChangeCallback(pageChangeListener)
                }
            }
            isTileVisible = true
        }
    }

    override fun onAttachedAndNotVisible() {
        isTileVisible = false
        // Also unregisters the page callback, so page selections while hidden do not change
        // currentImage.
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
     * Called by every hide, detach and destroy callback. onAttachedAndVisible undoes it later when
     * the tile shows again.
     */
    private fun cancelTimer() {
        timer?.cancel()
        itemView.findViewById<ViewPager2>(R.id.viewPagerWebs).also {
            it.unregisterOnPageChangeCallback(pageChangeListener)
        }
    }
}
