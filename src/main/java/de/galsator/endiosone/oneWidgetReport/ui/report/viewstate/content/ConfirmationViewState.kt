/*
 * Combines the category, info and personal-data states into the confirmation step and builds its
 * printable text. That text is the info section, then the personal data, then an indented comment
 * line only when a non-blank comment exists.
 */
package de.galsator.endiosone.oneWidgetReport.ui.report.viewstate.content

import android.content.res.Resources

import de.galsator.endiosone.oneWidgetReport.R
import de.galsator.endiosone.oneWidgetReport.ui.report.viewstate.Printable

data class ConfirmationViewState(
    val title: String,
    var categoryViewState: CategoryViewState,
    var infoViewState: InfoViewState,
    var personalDataViewState: PersonalDataViewState
) : ContentViewState, Printable {

    override var showErrors: Boolean = false

    /**
     * The title and categoryViewState are not part of the printed text.
     */
    override fun prepareToPrint(resources: Resources): String {
        var prepared = ""

        // A blank comment is left out of the printed text
        val comment = infoViewState.comment?.takeUnless { it.isBlank() }?.let {
            "    " + resources.getString(R.string.report_email_format_comment, it)
        } ?: ""

        prepared += infoViewState.prepareToPrint(resources)

        prepared += personalDataViewState.prepareToPrint(resources)

        prepared += comment

        return prepared
    }


}
