/*
 * Shows a single image full screen under a toolbar whose title comes from the page parameters. A
 * caller builds the launch Intent with the companion intent(), which stores the widget params,
 * page params and image info as Parcelable extras. Lazy properties read these extras back on first
 * access and are null when an extra is missing. onCreate loads the image URL, sets the title and
 * installs the toolbar, whose Up button acts as Back.
 */
package de.galsator.endiosone.foundation.views.media.internal

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity

import de.galsator.endiosone.foundation.activity.applyTheming
import de.galsator.endiosone.foundation.image.defaultImageLoadingOptions
import de.galsator.endiosone.foundation.image.load
import de.galsator.endiosone.foundation.intent.IntentParams
import de.galsator.endiosone.foundation.intent.PageParams
import de.galsator.endiosone.foundation.intent.WidgetParams
import de.galsator.endiosone.foundation.views.OneToolbar
import de.galsator.endiosone.foundation.views.media.R

internal class OneImageFullscreenActivity: AppCompatActivity(R.layout.one_view_media_image_fullscreen) {

    /**
     * Lazy, so the extra is read only on first use, after the activity has its intent.
     */
    private val widgetParams: WidgetParams? by lazy {
        intent.getParcelableExtra(EXTRA_WIDGET_PARAMS)
    }
    private val pageParams: PageParams? by lazy {
        intent.getParcelableExtra(EXTRA_PAGE_PARAMS)
    }
    private val pageData: ImagePageInfo? by lazy {
        intent.getParcelableExtra(EXTRA_PAGE_DATA)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        applyTheming()

        // The layout passed to the constructor is set during super.onCreate, so this lookup finds
        // the view.
        val view: ImageView = findViewById(R.id.one_view_media_image_fullscreen_view)
        // A missing page data or url is passed on to load as null.
        view.load(pageData?.url, defaultImageLoadingOptions(true))

        // Uses an empty title when no page params or title were passed.
        title = pageParams?.title ?: ""

        setupToolbar()
    }

    private fun setupToolbar() {
        val toolbar: OneToolbar = findViewById(R.id.toolbar)

        // Must run before supportActionBar is read, so the settings below apply to this toolbar.
        setSupportActionBar(toolbar)

        supportActionBar?.let {
            it.setDisplayShowTitleEnabled(true)
            it.setDisplayHomeAsUpEnabled(true)
            it.setHomeButtonEnabled(true)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The Up arrow enabled in setupToolbar arrives as android.R.id.home and acts as Back;
            // false lets other items take default handling.
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> false
        }
    }

    companion object {
        private const val EXTRA_WIDGET_PARAMS = "EXTRA_WIDGET_PARAMS"
        private const val EXTRA_PAGE_PARAMS = "EXTRA_PAGE_PARAMS"
        private const val EXTRA_PAGE_DATA = "EXTRA_PAGE_DATA"

        /**
         * Flags are added only when intentFlags is non-null; the extra keys match those the lazy
         * properties read.
         */
        fun intent(context: Context, intentParams: IntentParams<ImagePageInfo>): Intent {
            return Intent(context, OneImageFullscreenActivity::class.java)
                .apply { intentParams.intentFlags?.let { flags -> addFlags(flags) } }
                .putExtra(EXTRA_WIDGET_PARAMS, intentParams.widgetParams)
                .putExtra(EXTRA_PAGE_PARAMS, intentParams.pageParams)
                .putExtra(EXTRA_PAGE_DATA, intentParams.data)
        }
    }
}
