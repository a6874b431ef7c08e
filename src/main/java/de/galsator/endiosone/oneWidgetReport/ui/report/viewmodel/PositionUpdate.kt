/*
 * Carries a target page position and a flag that defaults to false.
 */
package de.galsator.endiosone.oneWidgetReport.ui.report.viewmodel

data class PositionUpdate(val pagePosition: Int, val forceUpdate: Boolean = false)
