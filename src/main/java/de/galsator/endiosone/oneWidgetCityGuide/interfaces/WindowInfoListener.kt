/*
 * Declares two click callbacks, one for info and one for navigation.
 */
package de.galsator.endiosone.oneWidgetCityGuide.interfaces

interface WindowInfoListener {
    fun onInfoClicked()
    fun onNavigateClicked()
}
