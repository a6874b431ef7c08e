/*
 * Holds the state of the report's info step: category, subcategory, location, comment, attachments
 * and flexible fields. The UI changes the var fields, calls validate to refill errors, then reads
 * isValid. prepareToPrint renders the category, location and filled flexible fields as report
 * text.
 */
package de.galsator.endiosone.oneWidgetReport.ui.report.viewstate.content

import android.content.res.Resources
import de.galsator.endiosone.oneWidgetReport.R
import de.galsator.endiosone.oneWidgetReport.common.ReportConfigValues
import de.galsator.endiosone.oneWidgetReport.common.model.Category
import de.galsator.endiosone.oneWidgetReport.common.model.FlexibleField
import de.galsator.endiosone.oneWidgetReport.common.model.getSingleSubcategory
import de.galsator.endiosone.oneWidgetReport.common.model.hasMultipleSubcategories
import de.galsator.endiosone.oneWidgetReport.domain.models.LocationModel
import de.galsator.endiosone.oneWidgetReport.ui.report.viewstate.Printable

data class InfoViewState(
    var category: Category,
    val infoTitle: String = "",
    var selectedLocation: LocationModel? = null,
    val allowedAttachmentsCount: Int = 0,
    val flexibleFields: List<FlexibleField> = listOf(),
    val editable: Boolean = true,
) : ContentViewState, Printable {
    /**
     * Computed once from the initial category, so reassigning category later does not refresh it.
     * Properties declared in the class body are left out of equals and copy.
     */
    var selectedSubCategory: Category? = category.getSingleSubcategory()
    var comment: String? = null
    var photoFeatureEnabled = true
    var imageAttachments = mutableListOf<ImageAttachment>()
    override var showErrors = false
    val errors = mutableListOf<InfoValidationError>()

    /**
     * Reflects only the last validate call, so it reads true before validate has ever run.
     */
    override val isValid: Boolean
        get() = errors.isEmpty()

    override fun validate(): Boolean {
        errors.clear()
        // A subcategory is required only when the category has several; otherwise a null here is
        // accepted.
        if (category.hasMultipleSubcategories() && selectedSubCategory == null) errors.add(
            InfoValidationError.SUB_CATEGORY
        )
        if (selectedLocation == null) errors.add(
            InfoValidationError.LOCATION
        )
        return isValid
    }

    override fun prepareToPrint(resources: Resources): String {
        // Yields ", Pothole" for a subcategory whose value is Pothole, and an empty string when no
        // subcategory or no value is set.
        val subCategory = selectedSubCategory?.let {
            it.value?.let { ", $it" } ?: ""
        } ?: ""
        val categoryText = resources.getString(
            R.string.report_email_format_category, category.value, subCategory,
        )
        val locationText = resources.getString(
            R.string.report_email_format_address, selectedLocation?.fullAddress
        )
        // Fields with a null customValue are dropped, and every kept field is prefixed with four
        // spaces.
        val flexibleFieldText = flexibleFields.joinToString("") { field ->
            field.customValue?.let { customValue ->
                "    " + resources.getString(R.string.report_email_format_flexible, field.title, customValue)
            } ?: ""
        }

        return (
                "    $categoryText    $locationText" +
                        "$flexibleFieldText"
                )
    }

    companion object {
        /**
         * Throws when the config, its categories page or its category list is null or empty. After
         * that check, widgetConfigValues is smart-cast to non-null for the remaining arguments.
         */
        fun instanceFrom(widgetConfigValues: ReportConfigValues?) = InfoViewState(
            category = widgetConfigValues?.categoriesPage?.categories?.firstOrNull()
                ?: throw IllegalStateException("Categories must be non empty to make Info screen reachable"),
            infoTitle = widgetConfigValues.infoPage.title,
            allowedAttachmentsCount = widgetConfigValues.infoPage.allowedAttachmentsCount,
            flexibleFields = widgetConfigValues.infoPage.flexibleFields.toList()
        )
    }
}
