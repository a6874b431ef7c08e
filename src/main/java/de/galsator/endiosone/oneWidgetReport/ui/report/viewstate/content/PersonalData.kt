/*
 * Holds a mutable name, email and optional checkbox answer. EMPTY is one shared instance, so
 * changing its fields affects every holder.
 */
package de.galsator.endiosone.oneWidgetReport.ui.report.viewstate.content

data class PersonalData(
    var firstName: String = "",
    var lastName: String = "",
    var email: String = "",
    var checkBoxValue: Boolean? = null,
) {
    companion object {
        val EMPTY = PersonalData()
    }
}
