/*
 * Fragment extensions shared by the lottery screens: opening a link through the deeplink service,
 * showing its error toast and hiding the soft keyboard. JvmName sets the class name under which
 * Java callers see these functions.
 */
@file:JvmName("PrizeOverviewFragmentKt")

package de.galsator.oneWidgetInstantLottery.ui.screens.prize

import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.fragment.app.Fragment
import de.galsator.endiosone.foundation.common.result.OneResult
import de.galsator.endiosone.foundation.components.DeeplinkComponent
import de.galsator.endiosone.foundation.deeplink.OneWidgetLinkService
import de.galsator.endiosone.oneWidgetInstantLottery.R

// Shows the error toast when there is no url or the navigation yields no result.
fun Fragment.openLink(url: String?, widgetId: Long, widgetType: String) {
    url?.let {
        val deeplinkService = DeeplinkComponent.deeplinkService
        val deeplinkWebSource = OneWidgetLinkService.Destination.WebUrl(url)
        // The service is first asked whether it can handle the web destination. Only a Success
        // result leads to navigateTo, and any other result falls through to the toast.
        if (deeplinkService.supportsNavigateTo(deeplinkWebSource) is OneResult.Success) {
            deeplinkService.navigateTo(
                OneWidgetLinkService.NavigationParams(
                    OneWidgetLinkService.Source.Widget(widgetId, widgetType),
                    deeplinkWebSource
                )
            )
        } else {
            showDeeplinkErrorToast()
        }
    } ?: showDeeplinkErrorToast()
}

fun Fragment.showDeeplinkErrorToast() {
    // A detached fragment has no context, so the toast is skipped silently and getString is never
    // called.
    context?.let {
        Toast.makeText(
            it,
            getString(R.string.instant_lottery_description_url_error),
            Toast.LENGTH_SHORT
        ).show()
    }
}

fun Fragment.hideKeyboard() {
    context?.let { context ->
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view?.windowToken, 0)
    }
}
