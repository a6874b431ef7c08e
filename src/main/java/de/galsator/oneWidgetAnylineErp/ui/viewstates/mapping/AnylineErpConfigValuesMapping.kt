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
    headerState = OneHeaderViewState(welcomeTitle),
    contentState = OneInfoContentViewState(
        null,
        welcomeImage,
        false,
        welcomeDescription,
    ),
    buttonText = buttonText,
)

/**
 * Maps the sending success company config values to a [OneInfoViewState] view state.
 */
fun SendingSuccess.toViewState() = OneInfoViewState(
    headerState = OneHeaderViewState(header = successTitle),
    contentState = OneInfoContentViewState(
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
    headerState = OneHeaderViewState(header = failureTitle),
    contentState = OneInfoContentViewState(
        null,
        failureImage,
        false,
        failureText,
    ),
)
