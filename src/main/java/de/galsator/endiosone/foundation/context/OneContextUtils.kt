/*
 * Context extensions that hand the receiver, plus any error text, to the foundation dialog and
 * toast factories and return the OneDialog or Toast each factory produces; the errorTextResId
 * overload resolves its string before delegating.
 */
package de.galsator.endiosone.foundation.context

import android.content.Context
import android.widget.Toast
import de.galsator.endiosone.foundation.dialog.errorDialog
import de.galsator.endiosone.foundation.dialog.networkDialog
import de.galsator.endiosone.foundation.dialog.noConnectionDialog
import de.galsator.endiosone.foundation.toast.emptyDataToast
import de.galsator.endiosone.foundation.toast.lostInternetConnectionToast
import de.galsator.endiosone.foundation.views.OneDialog

fun Context.showError(errorText: String? = null): OneDialog {
    return errorDialog(this, errorText)
}

fun Context.showNetworkError(errorText: String? = null): OneDialog {
    return networkDialog(this, errorText)
}

fun Context.showNoConnection(errorText: String? = null): OneDialog {
    return noConnectionDialog(this, errorText)
}

fun Context.showLostConnectionToast(errorText: String? = null): Toast {
    return lostInternetConnectionToast(this, errorText)
}

fun Context.showError(
    errorTextResId: Int,
): OneDialog {
    // The resource is looked up first, so an unknown id throws Resources.NotFoundException before
    // any dialog is built.
    return errorDialog(this, this.resources.getString(errorTextResId))
}

fun Context.showEmptyDataToast(): Toast {
    return emptyDataToast(this)
}
