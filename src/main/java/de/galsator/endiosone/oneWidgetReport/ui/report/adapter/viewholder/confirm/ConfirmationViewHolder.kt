/*
 * Binds the confirmation page of the report flow, summarising everything the user entered. bind
 * unpacks the ConfirmationViewState into its category, info and personal data parts. Each part is
 * routed to a dedicated child view (category, subcategory, location, photos, flexible fields), and
 * each section is shown or hidden depending on whether it has data. The comment and personal data
 * entries are rebuilt on each bind as ExtraFieldView rows in a LinearLayout. The page title is
 * taken once from the state passed to the constructor.
 */
package de.galsator.endiosone.oneWidgetReport.ui.report.adapter.viewholder.confirm

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import de.galsator.endiosone.foundation.views.utils.gone
import de.galsator.endiosone.foundation.views.utils.visible
import de.galsator.endiosone.oneWidgetReport.R
import de.galsator.endiosone.oneWidgetReport.ui.report.adapter.viewholder.common.PageViewHolder
import de.galsator.endiosone.oneWidgetReport.ui.report.adapter.viewholder.info.flexible.FlexibleFieldsView
import de.galsator.endiosone.oneWidgetReport.ui.report.adapter.viewholder.info.location.SearchLocationView
import de.galsator.endiosone.oneWidgetReport.ui.report.adapter.viewholder.info.photo.PhotosView
import de.galsator.endiosone.oneWidgetReport.ui.report.viewstate.PageViewState
import de.galsator.endiosone.oneWidgetReport.ui.report.viewstate.content.CategoryViewState
import de.galsator.endiosone.oneWidgetReport.ui.report.viewstate.content.ConfirmationViewState
import de.galsator.endiosone.oneWidgetReport.ui.report.viewstate.content.InfoViewState
import de.galsator.endiosone.oneWidgetReport.ui.report.viewstate.content.PersonalDataViewState
import de.galsator.endiosone.oneWidgetReport.ui.utils.setTextOrGone

/**
 * pageViewState is only used to seed latestViewState and the title; later states arrive through
 * bind.
 */
class ConfirmationViewHolder(itemView: View, pageViewState: PageViewState<ConfirmationViewState>) :
        PageViewHolder<ConfirmationViewState>(itemView) {

    private val titleTextView = itemView.findViewById(R.id.item_report_edit_confirm_title) as TextView

    val categoryView = itemView.findViewById(R.id.item_report_confirm_category_layout) as CategoryView
    val subcategoryView = itemView.findViewById(R.id.item_report_confirm_subcategory_layout) as SubcategoryView
    val locationView = itemView.findViewById(R.id.item_report_confirm_location_layout) as SearchLocationView
    val photosView = itemView.findViewById(R.id.item_report_confirm_photos_layout) as PhotosView
    val flexibleFieldsView = itemView.findViewById(R.id.item_report_confirm_flexible_fields_layout) as FlexibleFieldsView
    private val contentLayout = itemView.findViewById(R.id.item_report_confirm_extra_content_layout) as LinearLayout
    /**
     * Overwritten on each bind with the newest content state.
     */
    private var latestViewState = pageViewState.contentViewState

    init {
        // The title is set only here, so a later bind with a different title does not change the
        // displayed text.
        titleTextView.setTextOrGone(latestViewState.title)

    }


    /**
     * Sections are bound in page order. The extra fields come last because they clear and refill
     * contentLayout.
     */
    override fun bind(state: PageViewState<ConfirmationViewState>) {
        with(state.contentViewState) {
            latestViewState = this
            bindCategory(categoryViewState)
            bindSubcategory(infoViewState)
            bindLocation(infoViewState)
            bindPhotoFields(infoViewState)
            bindFlexibleFields(infoViewState)
            bindExtraFields(infoViewState, personalDataViewState)
        }
    }

    /**
     * With no selected category the call is skipped, so the category view keeps its previous
     * content.
     */
    private fun bindCategory(categoryViewState: CategoryViewState) {
        categoryViewState.selectedCategory?.let { categoryView.setupCategoryView(it) }
    }

    /**
     * The elvis branch hides the subcategory view when no subcategory is selected. Otherwise the
     * view is filled and shown.
     */
    private fun bindSubcategory(infoViewState: InfoViewState) {
        infoViewState.selectedSubCategory?.let {
            subcategoryView.setupSubcategoryView(it)
            subcategoryView.visible()
        } ?: subcategoryView.gone()
    }

    private fun bindLocation(infoViewState: InfoViewState) {
        // A null location skips setup, leaving the view visible with its earlier content. The
        // editable flag is passed through so the same view can be used read-only here.
        infoViewState.selectedLocation?.let { locationView.setupLocationView(it, infoViewState.editable) }
    }

    private fun bindPhotoFields(infoViewState: InfoViewState) {
        // An empty attachment list hides the whole photo section rather than showing an empty
        // grid.
        if (infoViewState.imageAttachments.isNotEmpty()) {
            photosView.setupPhotosView(infoViewState.imageAttachments, infoViewState.photoFeatureEnabled, infoViewState.allowedAttachmentsCount, infoViewState.editable)
            photosView.visible()
        } else {
            photosView.gone()
        }
    }

    private fun bindFlexibleFields(infoViewState: InfoViewState) {
        // The flexible fields section likewise collapses when the list is empty.
        if (infoViewState.flexibleFields.isNotEmpty()) {
            flexibleFieldsView.setup(infoViewState.flexibleFields, infoViewState.editable)
            flexibleFieldsView.visible()
        } else {
            flexibleFieldsView.gone()
        }
    }

    private fun bindExtraFields(infoViewState: InfoViewState, personalDataViewState: PersonalDataViewState) {
        // Clearing first is required because view holders are reused. Without it, every bind would
        // append another copy of the comment and personal data rows.
        contentLayout.removeAllViews()
        prepareCommentView(infoViewState)?.let { commentView -> contentLayout.addView(commentView) }
        preparePersonalDataViews(personalDataViewState).forEach { contentLayout.addView(it) }
    }

    private fun prepareCommentView(infoViewState: InfoViewState): View? {
        // A null, empty or whitespace-only comment yields no row. For example, a comment of three
        // spaces is dropped.
        return infoViewState.comment?.takeIf { it.isNotBlank() }?.let { comment ->
            ExtraFieldView(itemView.context).apply {
                setup(contentLayout.resources.getString(R.string.report_edit_details_feedback), comment)
            }
        }
    }

    /**
     * Rows are built in a fixed order: first name, last name, email, then the checkbox. With an
     * empty last name and a null checkbox value, only two rows are produced (first name and
     * email).
     */
    private fun preparePersonalDataViews(personalDataViewState: PersonalDataViewState): List<View> {
        val returnViewList = mutableListOf<View>()
        val personalData = personalDataViewState.personalData

        extraField(personalData.firstName, R.string.report_edit_details_personal_data_first_name)?.also {
            returnViewList.add(it)
        }

        extraField(personalData.lastName, R.string.report_edit_details_personal_data_last_name)?.also {
            returnViewList.add(it)
        }

        extraField(personalData.email, R.string.report_edit_details_personal_data_email)?.also {
            returnViewList.add(it)
        }

        // checkBoxValue is nullable. Null adds no row, while true or false adds a row showing the
        // yes or no label.
        personalData.checkBoxValue?.also {
            returnViewList.add(extraField(it, R.string.report_edit_details_personal_data_checkbox))
        }

        return returnViewList
    }

    @Suppress("SameParameterValue")
    private fun extraField(value: String, extraFieldTitleRes: Int): View? {
        return if (value.isNotEmpty()) {
            ExtraFieldView(itemView.context).apply {
                setup(contentLayout.resources.getString(extraFieldTitleRes), value)
            }
        } else {
            null
        }
    }

    /**
     * Unlike the String overload, this one always returns a row and maps the boolean to a
     * localized yes or no label.
     */
    private fun extraField(checked: Boolean, extraFieldTitleRes: Int): View {
        fun getValueLabel(isChecked: Boolean): Int =
                if (isChecked) R.string.report_edit_confirmation_checkbox_yes else R.string.report_edit_confirmation_checkbox_no

        return ExtraFieldView(itemView.context).apply {
            setup(contentLayout.resources.getString(extraFieldTitleRes), contentLayout.resources.getString(getValueLabel(checked)))
        }

    }

}
