/*
 * Combines a header state, an optional content state and optional button text.
 */
package de.galsator.endiosone.foundation.views.info.viewstate

data class OneInfoViewState(
    var headerState: OneHeaderViewState = OneHeaderViewState(),
    var contentState: OneInfoContentViewState? = null,
    var buttonText: String? = null,
)
