/*
 * Sealed set of three screen states, so a `when` over them can be exhaustive.
 */
package de.galsator.endiosone.oneWidgetDonationPlatform.ui

sealed class ScreenState {
    object CodeIsAvailable : ScreenState()
    object CodeIsNotAvailable : ScreenState()
    object CodeGenerated : ScreenState()
}
