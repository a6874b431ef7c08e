/*
 * Shows a widget's images in a swipeable pager, starting at the position passed in the launching
 * intent, and lets the user share the URL of the image on screen. The widget id from the intent
 * selects tile data from TileDataContainer, and that config drives the analytics observer, the
 * adapter's cropping and the toolbar title. All of these are lazy and are first read in onCreate,
 * so missing tile data fails there.
 */
package de.galsator.endiosone.oneWidgetImage.ui

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.viewpager2.widget.ViewPager2
import de.galsator.endiosone.foundation.activity.applyTheming
import de.galsator.endiosone.foundation.firebase.FirebaseAnalyticsObserver
import de.galsator.endiosone.foundation.storage.TileDataContainer
import de.galsator.endiosone.foundation.views.OneToolbar
import de.galsator.endiosone.oneWidgetImage.R
import de.galsator.endiosone.oneWidgetImage.adapters.ImagesPreviewAdapter
import de.galsator.endiosone.oneWidgetImage.tile.ImageConfigValues
import de.galsator.endiosone.oneWidgetImage.viewholders.models.toDetailsModels
import org.koin.android.ext.android.inject

class ImageMainActivity : AppCompatActivity(R.layout.one_widget_image_detail_activity) {

    /**
     * Defaults to -1 when the launching intent has no widget id extra.
     */
    private val widgetId: Long by lazy { intent.getLongExtra("image_widget_id", -1) }
    private val selectedImagePosition: Int by lazy { intent.getIntExtra("extra_image_position", 0) }
    private val tileDataContainer: TileDataContainer by inject()
    /**
     * Throws IllegalStateException when no tile data exists for widgetId, on the first access from
     * onCreate.
     */
    private val config: ImageConfigValues by lazy { ImageConfigValues(tileDataContainer.findTileData(widgetId) ?: error("ImageConfigValues not set")) }
    private val firebaseAnalyticsObserver by lazy { FirebaseAnalyticsObserver(this, config) }

    private val imagesViewPager by lazy { findViewById<ViewPager2>(R.id.one_widget_image_preview_view_pager) }
    private val oneToolbar by lazy { findViewById<OneToolbar>(R.id.toolbar) }
    /**
     * The adapter and the share action read this same list, so pager positions index it directly.
     */
    private val images by lazy { config.tileData.toDetailsModels() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycle.addObserver(firebaseAnalyticsObserver)
        applyTheming()

        imagesViewPager.adapter = imagePreviewAdapter

        // Passing false jumps straight to the requested page without a scroll animation.
        imagesViewPager.setCurrentItem(selectedImagePosition, false)

        setToolbar(oneToolbar)
    }

    override fun onDestroy() {
        lifecycle.removeObserver(firebaseAnalyticsObserver)
        super.onDestroy()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.one_image_widget_sharing_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // Handles the back arrow enabled in setToolbar.
                onBackPressed()
                true
            }
            R.id.action_share -> {
                // Share the URL of the image currently shown in the pager
                val url = images[imagesViewPager.currentItem].url
                val shareIntent = Intent().apply {
                    action = Intent.ACTION_SEND
                    putExtra(Intent.EXTRA_TEXT, url)
                    type = "text/plain"
                }
                // A null title leaves the chooser's heading to the system.
                startActivity(Intent.createChooser(shareIntent, null))
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * The getter builds a new adapter on each read, so onCreate reads it only once.
     */
    private val imagePreviewAdapter: ImagesPreviewAdapter
        get() =
            ImagesPreviewAdapter(
                images,
                config.isCenterCropped,
            )

    private fun setToolbar(toolbar: Toolbar) {
        setSupportActionBar(toolbar)
        supportActionBar?.also {
            it.setDisplayShowTitleEnabled(true)
            // The title comes from the widget's config, not from the intent.
            it.title = config.title
            it.setDisplayHomeAsUpEnabled(true)
            it.setHomeButtonEnabled(true)
        }
    }
}
