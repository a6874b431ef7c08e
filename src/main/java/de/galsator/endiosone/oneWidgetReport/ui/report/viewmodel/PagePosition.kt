/*
 * Integer page positions, counted from zero, for the four report pages.
 */
package de.galsator.endiosone.oneWidgetReport.ui.report.viewmodel

class PagePosition {
    companion object {
        const val CATEGORY = 0
        const val INFO = 1
        const val PERSONAL_DATA = 2
        const val CONFIRM = 3
    }
}
