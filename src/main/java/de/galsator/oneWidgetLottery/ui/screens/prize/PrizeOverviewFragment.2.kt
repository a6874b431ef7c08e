package de.galsator.oneWidgetLottery.ui.screens.prize

import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.fragment.app.Fragment
import de.galsator.endiosone.foundation.common.result.OneResult
import de.galsator.endiosone.foundation.components.DeeplinkComponent
import de.galsator.endiosone.foundation.deeplink.OneWidgetLinkService
import de.galsator.endiosone.oneWidgetLottery.R

/**
 * A null url, or one the deeplink service rejects, shows the error toast instead of navigating.
 */
internal fun Fragment.openLink(
    url: String?,
    widgetId: Long,
    widgetType: String
) {
    url?.let {
        val linkService = DeeplinkComponent.deeplinkService
        val destination = OneWidgetLinkService.Destination.WebUrl(it)
        // It navigates only when the support check returns Success. Any other result falls through
        // to the toast.
        if (linkService.supportsNavigateTo(destination) is OneResult.Success)
            linkService
                .navigateTo(
                    OneWidgetLinkService.NavigationParams(
                        OneWidgetLinkService.Source.Widget(widgetId, widgetType),
                        destination
                    )
                )
        else
            showDeeplinkErrorToast()
    } ?: showDeeplinkErrorToast()
}

internal fun Fragment.showDeeplinkErrorToast() {
    // When the fragment has no context (not attached), the toast is skipped silently.
    context?.let {
        Toast.makeText(it, getString(R.string.lottery_description_url_error), Toast.LENGTH_SHORT).show()
    }
}

internal fun Fragment.hideKeyboard() {
    context?.let {
        val inputMethodManager =
            it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(view?.windowToken, 0)
    }
}
