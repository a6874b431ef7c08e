/*
 * Turns a StatefulViewModel state into a user-facing error or empty-data message, and gives
 * Fragments shortcuts for these messages. Each Fragment function forwards to the Context function
 * of the same name when the fragment has a context, and does nothing otherwise.
 */
package de.galsator.endiosone.foundation.fragment

import android.content.Context
import androidx.fragment.app.Fragment
import de.galsator.endiosone.foundation.context.showEmptyDataToast
import de.galsator.endiosone.foundation.context.showError
import de.galsator.endiosone.foundation.context.showLostConnectionToast
import de.galsator.endiosone.foundation.context.showNetworkError
import de.galsator.endiosone.foundation.context.showNoConnection
import de.galsator.endiosone.foundation.viewmodel.StatefulViewModel

fun <D> Fragment.handleNonSuccessState(
    state: StatefulViewModel.State<D>,
    emptyListener: () -> Unit = {
        showEmptyDataToast()
    }
) {
    // A detached fragment has no context, so nothing is shown; the caller's emptyListener is
    // passed through unchanged.
    context?.let { it.handleNonSuccessState(state, emptyListener) }
}

fun <D> Context.handleNonSuccessState(
    state: StatefulViewModel.State<D>,
    emptyListener: () -> Unit = {
        showEmptyDataToast()
    }
) {
    // Only the four failure states produce output; any other state, such as a success, falls to
    // the else branch and is ignored.
    when (state) {
        is StatefulViewModel.State.Error -> showError()
        is StatefulViewModel.State.Empty -> emptyListener()
        is StatefulViewModel.State.NetworkError -> showNetworkError()
        is StatefulViewModel.State.NoConnectionError -> showNoConnection()
        else -> {
            // No-op
        }
    }
}

fun Fragment.showError(errorText: String? = null) =
    context?.showError(errorText)

fun Fragment.showNetworkError(errorText: String? = null) =
    context?.showNetworkError(errorText)

fun Fragment.showNoConnection(errorText: String? = null) =
    context?.showNoConnection(errorText)

fun Fragment.showLostConnectionToast(errorText: String? = null) =
    context?.showLostConnectionToast(errorText)

fun Fragment.showEmptyDataToast() =
    context?.showEmptyDataToast()
