/*
 * Contract for rendering an object as a String with the given Android Resources.
 */
package de.galsator.endiosone.oneWidgetReport.ui.report.viewstate

import android.content.res.Resources

interface Printable {
    fun prepareToPrint(resources: Resources): String
}
