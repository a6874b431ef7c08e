/*
 * Declares a private bundle key constant for a title entry.
 */
package de.galsator.endiosone.oneWidgetCityGuide.ui.fragment

private const val BUNDLE_TITLE_KEY = "BUNDLE_TITLE_KEY"
