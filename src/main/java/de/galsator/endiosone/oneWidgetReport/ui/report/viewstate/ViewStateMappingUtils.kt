/*
 * Extension functions that build read-only copies of the info, category and personal-data view
 * states, leaving the source objects as they are. Each one starts from the data class copy() and
 * then assigns, from the source, the state that copy() leaves out.
 */
package de.galsator.endiosone.oneWidgetReport.ui.report.viewstate

import de.galsator.endiosone.oneWidgetReport.ui.report.viewstate.content.CategoryViewState
import de.galsator.endiosone.oneWidgetReport.ui.report.viewstate.content.ImageAttachment
import de.galsator.endiosone.oneWidgetReport.ui.report.viewstate.content.InfoViewState
import de.galsator.endiosone.oneWidgetReport.ui.report.viewstate.content.PersonalDataViewState

/**
 * Sets editable to false and keeps only flexible fields whose customValue holds non-whitespace
 * text; for example, fields with values null, "   " and "A" leave just the "A" field. Attachments,
 * location, subcategory, photo flag and comment are set in the also block below.
 */
fun InfoViewState.toReadOnly(): InfoViewState {
    return copy(
            editable = false,
            flexibleFields =
                    flexibleFields
                            .filter { field -> !field.customValue.isNullOrBlank() }
    )
            .also {
                // copy() copies only primary-constructor properties, so the other state is set
                // again here. EMPTY placeholders are removed and copies of the remaining attachments
                // marked non-editable, so the edit page's own stay editable.
                it.imageAttachments =
                        imageAttachments
                                .filter { imageAttachment -> imageAttachment != ImageAttachment.EMPTY }
                                .map { attachment -> attachment.copy().also { it.bitmap = attachment.bitmap; it.editable = false } }
                                .toMutableList()
                it.selectedLocation = selectedLocation
                it.selectedSubCategory = selectedSubCategory
                it.photoFeatureEnabled = photoFeatureEnabled
                it.comment = comment
            }
}

/**
 * A copy() with no arguments repeats every constructor property unchanged, after which
 * selectedCategory is taken from the source; unlike the info mapping, no editable flag is set
 * here.
 */
fun CategoryViewState.toReadOnly(): CategoryViewState {
    return copy()
            .also {
                it.selectedCategory = selectedCategory
            }
}

/**
 * Same pattern: a plain copy, then personalData taken from the source object.
 */
fun PersonalDataViewState.toReadOnly(): PersonalDataViewState {
    return copy()
            .also {
                it.personalData = personalData
            }
}
