/*
 * Turns the welcome, sending-success and sending-failure config pages into OneInfoViewState
 * objects for the info screen. Each page supplies a header title, an image and a body text. Only
 * the welcome state receives a button text.
 */
package de.galsator.oneWidgetAnylineDigital.ui.viewstates.mapping

import de.galsator.endiosone.foundation.views.info.viewstate.OneHeaderViewState
import de.galsator.endiosone.foundation.views.info.viewstate.OneInfoContentViewState
import de.galsator.endiosone.foundation.views.info.viewstate.OneInfoViewState
import de.galsator.oneWidgetAnylineDigital.ui.config.page.sending.failure.SendingFailure
import de.galsator.oneWidgetAnylineDigital.ui.config.page.sending.success.SendingSuccess
import de.galsator.oneWidgetAnylineDigital.ui.config.page.welcome.Welcome

/**
 * The button label comes from the caller, not from the Welcome page, so the same page can be shown
 * with different labels.
 */
fun Welcome.toViewState(buttonText: String): OneInfoViewState {
    // OneInfoContentViewState is built by position: null, the image, false, then the text, so this
    // order must follow its constructor.
    return OneInfoViewState(
        headerState = OneHeaderViewState(header = this.welcomeTitle),
        contentState = OneInfoContentViewState(
            null,
            this.welcomeImage,
            false,
            this.welcomeDescription
        ),
        buttonText = buttonText
    )
}

/**
 * Builds no button text, unlike Welcome.toViewState.
 */
fun SendingSuccess.toViewState(): OneInfoViewState {
    return OneInfoViewState(
        headerState = OneHeaderViewState(header = this.successTitle),
        contentState = OneInfoContentViewState(
            null,
            this.successImage,
            false,
            this.successText
        )
    )
}

/**
 * Mirrors SendingSuccess.toViewState, with the failure fields in the same positions.
 */
fun SendingFailure.toViewState(): OneInfoViewState {
    return OneInfoViewState(
        headerState = OneHeaderViewState(header = this.failureTitle),
        contentState = OneInfoContentViewState(
            null,
            this.failureImage,
            false,
            this.failureText
        )
    )
}
