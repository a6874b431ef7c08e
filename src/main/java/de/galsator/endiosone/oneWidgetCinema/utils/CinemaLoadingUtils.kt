/*
 * Switches a fragment between loading and content by swapping the visibility of its progress bar
 * and recycler view, and always hides the error message first. view!! throws if called before the
 * fragment's view exists or after it is destroyed.
 */
package de.galsator.endiosone.oneWidgetCinema.utils

import androidx.fragment.app.Fragment

import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.foundation.views.utils.gone
import de.galsator.endiosone.foundation.views.utils.visible
import de.galsator.endiosone.oneWidgetCinema.R

import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView

fun Fragment.showLoading(shouldShow: Boolean) {
    view!!.findViewById<OneTextView>(R.id.errorMessageTextView).gone()
    if (shouldShow) {
        view!!.findViewById<ProgressBar>(R.id.progressBar).visible()
        view!!.findViewById<RecyclerView>(R.id.recyclerView).gone()
    } else {
        view!!.findViewById<ProgressBar>(R.id.progressBar).gone()
        view!!.findViewById<RecyclerView>(R.id.recyclerView).visible()
    }
}
