/*
 * Binds a countdown tile, showing the configured title, an optional background image and an
 * optional click-through link, and filling the days, hours and minutes fields. When the configured
 * end time lies ahead, bind takes over the shared TickTimer: it cancels the timer, makes this
 * holder its listener and restarts it, so every tick lands in doOnTick. Otherwise bind calls
 * doOnTick(0) once to show zeros. calendarCurrent is set only in bind, and it stays the reference
 * point for every later tick.
 */
package de.galsator.endiosone.oneWidgetCountdown.viewholder

import android.content.Context
import android.widget.ImageView
import de.galsator.endiosone.foundation.components.UtilsComponent
import de.galsator.endiosone.foundation.image.defaultImageLoadingOptions
import de.galsator.endiosone.foundation.image.load
import de.galsator.endiosone.foundation.model.tile.TileData
import de.galsator.endiosone.foundation.viewholder.request.RequestResult
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.foundation.views.tile.TileView
import de.galsator.endiosone.foundation.views.tile.viewholder.TileViewHolder
import de.galsator.endiosone.foundation.views.utils.gone
import de.galsator.endiosone.foundation.views.utils.visible
import de.galsator.endiosone.oneWidgetCountdown.R
import de.galsator.endiosone.oneWidgetCountdown.config.CountdownConfigValues
import de.galsator.endiosone.oneWidgetCountdown.utils.SeparatedTime
import de.galsator.endiosone.oneWidgetCountdown.utils.getSeparatedDiffTime
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class CountdownTileVH(itemView: TileView, tileData: TileData, private val timer: TickTimer) :
    TileViewHolder(itemView, tileData),
    TickListener {

    private val logger = UtilsComponent.logger
    private val logTag = CountdownTileVH::class.java.simpleName

    private val config by lazy { CountdownConfigValues(tileData) }
    private val container = itemView.findViewById<TileView>(R.id.parentLayout)
    private val calendarEndTime = Calendar.getInstance()
    private val calendarCurrent = Calendar.getInstance()
    /**
     * Used only to format the end time in the debug log line.
     */
    private val testDateTimeFormatter = SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault())
    /**
     * Receives the configured URL when the tile is clicked; the owner sets it, and it may stay
     * null.
     */
    var onClick: ((url: String) -> Unit)? = null

    override fun bind(context: Context, result: RequestResult.Success) {
        super.bind(context, result)

        logger.d(logTag, "bind hash=${hashCode()} finalTimeFromConfig=${testDateTimeFormatter.format(config.endTime)}")

        container
            .findViewById<OneTextView>(R.id.one_widget_countdown_strip_image_title)
            .text = config.widgetTitle

        calendarCurrent.timeInMillis = System.currentTimeMillis()
        if (config.endTime > calendarCurrent.timeInMillis) {
            // Cancels the timer before swapping the listener, because the timer holds one listener
            // at a time and would otherwise keep feeding the previously bound holder.
            timer.cancel()
            timer.listener = this
            timer.start()
        } else {
            // The value 0 is never above the captured current time, so every field shows zero.
            doOnTick(0)
        }

        setupBackground()

        setupClickListener()
    }

    private fun setupClickListener() {
        if (config.url.isNotEmpty()) {
            container.findViewById<ImageView>(R.id.one_widget_countdown_strip_image_right_arrow).visible()
            container.setOnClickListener { onClick?.invoke(config.url) }
        } else {
            // Without a URL the arrow is hidden, and no click listener is set here.
            container.findViewById<ImageView>(R.id.one_widget_countdown_strip_image_right_arrow).gone()
        }
    }

    private fun setupBackground() {
        // With no image configured, the background view is left as it is.
        if (config.backgroundImage.isNotEmpty()) {
            container
                .findViewById<ImageView>(R.id.one_widget_countdown_strip_image_background)
                .load(config.backgroundImage, defaultImageLoadingOptions())
        }
    }

    override fun doOnTick(millisUntilFinished: Long) {

        // The tick value is stored as a calendar instant and compared with the moment captured in
        // bind; only a later value gives a non-zero split.
        calendarEndTime.timeInMillis = millisUntilFinished

        val separatedTime = if (calendarEndTime.timeInMillis > calendarCurrent.timeInMillis)
            getSeparatedDiffTime(calendarCurrent.timeInMillis, calendarEndTime.timeInMillis)
        else
            SeparatedTime(0, 0, 0, 0)

        logger.d(logTag, "separatedTime=$separatedTime")

        container
            .findViewById<OneTextView>(R.id.one_widget_countdown_strip_image_days)
            .text = separatedTime.days.toString()
        // Days are shown unpadded, while hours and minutes are zero-padded to two digits, so 5
        // becomes "05"; seconds are not shown.
        container
            .findViewById<OneTextView>(R.id.one_widget_countdown_strip_image_hours)
            .text = String.format("%1\$02d", separatedTime.hours)
        container
            .findViewById<OneTextView>(R.id.one_widget_countdown_strip_image_minutes)
            .text = String.format("%1\$02d", separatedTime.minutes)
    }

    companion object {
        /**
         * One minute between ticks, passed to TickTimer as the CountDownTimer interval.
         */
        const val COUNT_DOWN_INTERVAL_MS: Long = 1000L * 60
    }
}
