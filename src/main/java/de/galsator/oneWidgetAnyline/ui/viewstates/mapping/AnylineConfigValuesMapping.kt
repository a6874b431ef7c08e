package de.galsator.oneWidgetAnyline.ui.viewstates.mapping

import de.galsator.endiosone.foundation.views.info.viewstate.OneHeaderViewState
import de.galsator.endiosone.foundation.views.info.viewstate.OneInfoContentViewState
import de.galsator.endiosone.foundation.views.info.viewstate.OneInfoViewState
import de.galsator.oneWidgetAnyline.ui.config.page.sending.failure.SendingFailure
import de.galsator.oneWidgetAnyline.ui.config.page.sending.success.SendingSuccess
import de.galsator.oneWidgetAnyline.ui.config.page.welcome.Welcome

// Welcome
fun Welcome.toViewState(buttonText: String) = OneInfoViewState(
    OneHeaderViewState(
        welcomeTitle
    ),
    OneInfoContentViewState(
        null,
        welcomeImage,
        false,
        welcomeDescription
    ),
    buttonText
)

// SendingSuccess
fun SendingSuccess.toViewState() = OneInfoViewState(
    OneHeaderViewState(
        successTitle
    ),
    OneInfoContentViewState(
        null,
        successImage,
        false,
        successText
    ),
)

// SendingFailure
fun SendingFailure.toViewState() = OneInfoViewState(
    OneHeaderViewState(
        failureTitle
    ),
    OneInfoContentViewState(
        null,
        failureImage,
        false,
        failureText
    ),
)
