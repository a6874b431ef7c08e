/*
 * Provides extension functions that show or hide the view with id progress_indicator in a
 * fragment's or an activity's layout. Each call does nothing when no such view is found, so
 * screens without an indicator can call them freely.
 */
package de.galsator.endiosone.foundation.base

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import de.galsator.endiosone.details.R
import de.galsator.endiosone.foundation.views.utils.gone
import de.galsator.endiosone.foundation.views.utils.visible

fun Fragment.showDefaultLoadingIndicator() {
    // The fragment's view is null before onCreateView and after the view is destroyed, so a call
    // then is ignored rather than throwing.
    this.view?.findViewById<View>(R.id.progress_indicator)?.visible()
}

fun Fragment.hideDefaultLoadingIndicator() {
    this.view?.findViewById<View>(R.id.progress_indicator)?.gone()
}

fun AppCompatActivity.showDefaultLoadingIndicator() {
    this.findViewById<View>(R.id.progress_indicator)?.visible()
}

fun AppCompatActivity.hideDefaultLoadingIndicator() {
    this.findViewById<View>(R.id.progress_indicator)?.gone()
}
