package de.galsator.oneWidgetAnylineErp.ui.viewstates.mapping

import de.galsator.endiosone.foundation.views.info.viewstate.OneHeaderViewState
import de.galsator.endiosone.foundation.views.info.viewstate.OneInfoContentViewState
import de.galsator.endiosone.foundation.views.info.viewstate.OneInfoViewState
import de.galsator.oneWidgetAnylineErp.ui.config.page.sending.failure.SendingFailure
import de.galsator.oneWidgetAnylineErp.ui.config.page.sending.success.SendingSuccess
import de.galsator.oneWidgetAnylineErp.ui.config.page.welcome.Welcome

/**
 * Maps the [Welcome] company config values to a [OneInfoViewState] view state.
 */
fun Welcome.toViewState(buttonText: String) = OneInfoViewState(
    header = OneHeaderViewState(welcomeTitle),
    content = OneInfoContentViewState(
        null,
        welcomeImage,
        false,
        welcomeDescription,
    ),
    primaryButtonText = buttonText,
)

/**
 * Maps the sending success company config values to a [OneInfoViewState] view state.
 */
fun SendingSuccess.toViewState() = OneInfoViewState(
    header = OneHeaderViewState(title = successTitle),
    content = OneInfoContentViewState(
        null,
        successImage,
        false,
        successText,
    ),
)

/**
 * Maps the failure company config values to a [OneInfoViewState] view state.
 */
fun SendingFailure.toViewState() = OneInfoViewState(
    header = OneHeaderViewState(title = failureTitle),
    content = OneInfoContentViewState(
        null,
        failureImage,
        false,
        failureText,
    ),
)
