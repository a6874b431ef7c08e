/*
 * Checks the image tile on the main page and the full-screen gallery that it opens. Both tests
 * find the tile's ViewPager2 through the widget's view holder. The first test waits for the pager
 * to turn by itself. The second jumps to page 1, taps that page, and follows the started intent
 * into ImageMainActivity. There, the preview pager must open at the same index. Its share menu
 * item must then start an intent whose EXTRA_INTENT is a SEND intent carrying that image's URL.
 */
package de.galsator.endiosone.oneWidgetImage

import android.content.Intent
import androidx.viewpager2.widget.ViewPager2
import de.galsator.endiosone.AppTest
import de.galsator.endiosone.Screen
import de.galsator.endiosone.oneWidgetImage.ui.ImageMainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The image tile of config 7: three pictures (url1..3), turning every 4 s. */
@RunWith(RobolectricTestRunner::class)
class ImageTest {

    /** The tile shows the configured images and turns to the next one after the rhythm. */
    @Test
    fun tileTurnsThroughTheConfiguredImages() {
        val main = AppTest.start()
        val pager = AppTest.holder(main, "one_widget_image").itemView.findViewById<ViewPager2>(R.id.one_widget_image_view_pager)
        assertEquals(3, pager.adapter!!.itemCount)
        val first = pager.currentItem
        // Idles until the current item differs from the starting one, so the check does not depend
        // on the exact rhythm.
        AppTest.idleUntil("the tile turns") { pager.currentItem != first }
    }

    /** A tap on an image opens it full screen; share hands on the URL of the image shown. */
    @Test
    fun imageOpensFullScreenAndSharesItsUrl() {
        val main = AppTest.start()
        val pager = AppTest.holder(main, "one_widget_image").itemView.findViewById<ViewPager2>(R.id.one_widget_image_view_pager)
        // Passing false jumps to the page without a scroll animation.
        pager.setCurrentItem(1, false)
        AppTest.idleUntil { pager.currentItem == 1 }
        (pager.getChildAt(0) as androidx.recyclerview.widget.RecyclerView).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val images = AppTest.open(AppTest.started("a tap on the image")) as ImageMainActivity
        Screen.waitFor(images, "Stadtbild")
        val fullScreen = images.findViewById<ViewPager2>(R.id.one_widget_image_preview_view_pager)
        // The full-screen pager must start on the same index that was tapped.
        assertEquals(1, fullScreen.currentItem)

        shadowOf(images).clickMenuItem(R.id.action_share)
        val share = AppTest.started("share").getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("https://imagehub-test.example/one/images/hafen.png", share.getStringExtra(Intent.EXTRA_TEXT))
    }
}
