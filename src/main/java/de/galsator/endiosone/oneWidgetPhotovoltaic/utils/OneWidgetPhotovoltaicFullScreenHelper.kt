/*
 * Toggles a full-screen mode for an Activity. enterFullScreen hides the toolbar when the host is a
 * PhotovoltaicOverviewActivity, sets immersive system UI flags on the window's decor view and
 * calls gone() on each given view. exitFullScreen undoes each of those steps. Besides the activity
 * and the view list, the two methods share no state, so repeated or out-of-order calls just redo
 * the same steps.
 */
package de.galsator.endiosone.oneWidgetPhotovoltaic.utils

import android.app.Activity
import android.view.View
import de.galsator.endiosone.foundation.views.utils.gone
import de.galsator.endiosone.foundation.views.utils.visible
import de.galsator.endiosone.oneWidgetPhotovoltaic.screens.mvp.PhotovoltaicOverviewActivity

internal class OneWidgetPhotovoltaicFullScreenHelper constructor(
    private val context: Activity, private val views: List<View>
) {

    // to hide view
    fun enterFullScreen() {
        val decorView = context.window.decorView
        // Hide the status bar.
        // remove action bar

        if (context is PhotovoltaicOverviewActivity) {
            // Only PhotovoltaicOverviewActivity offers hideToolbar, so hosts of any other type
            // keep their toolbar.
            context.hideToolbar()
        }
        hideSystemUi(decorView)
        views.forEach {
            it.gone()
            // invalidate asks for a redraw after the visibility change.
            it.invalidate()
        }
    }

    // To show view
    fun exitFullScreen() {
        val decorView = context.window.decorView
        if (context is PhotovoltaicOverviewActivity) {
            context.showToolbar()
        }
        showSystemUi(decorView)
        views.forEach {
            it.visible()
            it.invalidate()
        }
    }

    private fun hideSystemUi(mDecorView: View) {
        // Sticky immersive mode lets a swipe show the bars briefly before they hide again. The
        // LAYOUT flags keep content laid out as if the bars were absent.
        mDecorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN)

    }

    private fun showSystemUi(mDecorView: View) {
        // Assigning the whole flag set, rather than clearing single bits, drops every full-screen
        // flag at once and keeps only the stable layout.
        mDecorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
    }
}
