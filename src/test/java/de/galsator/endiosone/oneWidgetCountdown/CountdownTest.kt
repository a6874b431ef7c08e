/*
 * Tests of the countdown strip on the main screen: the time left against the configured end, and
 * the tap that opens the configured link. A third test builds a strip directly from a changed copy
 * of the configured tile data to check the past-time and no-link case. That test skips the main
 * list and calls the view holder provider and bind itself, so only the holder's own rendering is
 * checked.
 */
package de.galsator.endiosone.oneWidgetCountdown

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import de.galsator.endiosone.AppTest
import de.galsator.endiosone.foundation.viewholder.request.RequestResult
import de.galsator.endiosone.oneWidgetCountdown.tile.CountdownViewHolderProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.TimeUnit

/** The countdown strip of config 7: to 1 January 2030, 00:00 (CET), linking to the city festival. */
@RunWith(RobolectricTestRunner::class)
class CountdownTest {
    /**
     * The configured end time in epoch milliseconds, from which the expected time left is
     * computed.
     */
    private val end = 1893452400000L

    /** The strip shows the days, hours and minutes left until the configured time. */
    @Test
    fun stripShowsTheTimeLeft() {
        val main = AppTest.start()
        val tile = AppTest.holder(main, "one_widget_countdown").itemView
        val shown = listOf(R.id.one_widget_countdown_strip_image_days, R.id.one_widget_countdown_strip_image_hours,
            R.id.one_widget_countdown_strip_image_minutes).map { tile.findViewById<TextView>(it) }
        // Waits until the days text is filled, so the strip has computed its values before they
        // are compared.
        AppTest.idleUntil("the time left") { shown[0].text.isNotEmpty() }
        val left = end - System.currentTimeMillis()
        // Gives days, then hours modulo 24 and minutes modulo 60 with two digits each. For
        // 90,061,000 ms this gives "1", "01", "01": toHours is 25, and 25 % 24 is 1; toMinutes is
        // 1501, and 1501 % 60 is 1.
        val expected = { ms: Long -> listOf("${TimeUnit.MILLISECONDS.toDays(ms)}", "%02d".format(TimeUnit.MILLISECONDS.toHours(ms) % 24),
            "%02d".format(TimeUnit.MILLISECONDS.toMinutes(ms) % 60)) }
        val texts = shown.map { it.text.toString() }
        // The strip was rendered before left was read, so a minute may have passed in between.
        // Accepting the values for one more minute covers that boundary; the message shows the
        // texts found.
        assertTrue("$texts", texts == expected(left) || texts == expected(left + 60_000))
        assertEquals("Countdown", tile.findViewById<TextView>(R.id.one_widget_countdown_strip_image_title).text)
    }

    /** A tap opens the configured link. */
    @Test
    fun tapOpensTheLink() {
        val main = AppTest.start()
        val link = AppTest.tap(main, "one_widget_countdown")
        assertEquals(Intent.ACTION_VIEW, link.action)
        assertEquals("https://www.stadt.example/stadtfest", link.dataString)
    }

    /** A time gone by shows 0 days, 00:00; without a link the strip has no arrow and no tap. */
    @Test
    fun pastTimeShowsZeroAndNoLinkNoArrow() {
        val main = AppTest.start()
        val configured = AppTest.holder(main, "one_widget_countdown")
        // Copies the configured tile data with widget id 9105, drops the url entry and sets time
        // to 1000, which the test treats as long gone by. All other config values stay as they
        // are.
        val past = configured.tileData.copy(widgetId = 9105, configValues = configured.tileData.configValues
            .filter { it.key != "url" }.map { if (it.key == "time") it.copy(value = "1000") else it })
        // Creates the holder in the same parent as the configured tile, so it gets the same layout
        // parameters.
        val holder = CountdownViewHolderProvider().createViewHolder(main, configured.itemView.parent as ViewGroup, past)
        // Binding with a successful result and a null payload is enough to render the strip.
        holder.bind(main, RequestResult.Success(null))
        val tile = holder.itemView
        assertEquals(listOf("0", "00", "00"), listOf(R.id.one_widget_countdown_strip_image_days,
            R.id.one_widget_countdown_strip_image_hours, R.id.one_widget_countdown_strip_image_minutes)
            .map { tile.findViewById<TextView>(it).text.toString() })
        assertEquals(View.GONE, tile.findViewById<View>(R.id.one_widget_countdown_strip_image_right_arrow).visibility)
        // Without a url the tile gets no click listener at all.
        assertFalse(tile.hasOnClickListeners())
    }
}
