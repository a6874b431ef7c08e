/*
 * Shows the fragment's error text view with the given message, leaving the progress bar and list
 * as they are. view!! throws without a fragment view.
 */
package de.galsator.endiosone.oneWidgetCinema.utils

import androidx.fragment.app.Fragment

import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.foundation.views.utils.visible
import de.galsator.endiosone.oneWidgetCinema.R

fun Fragment.showMessage(message: String?) {
    view!!.findViewById<OneTextView>(R.id.errorMessageTextView).visible()
    view!!.findViewById<OneTextView>(R.id.errorMessageTextView).text = message
}
