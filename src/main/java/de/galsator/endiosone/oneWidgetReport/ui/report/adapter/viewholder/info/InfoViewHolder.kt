/*
 * Binds the info page of a report to its child views: subcategory, location, photos, flexible
 * fields, title and comment. The holder keeps the current InfoViewState, which starts as the
 * constructor's state and is replaced on each bind. Each bind pushes that state into the child
 * views. The comment field's watcher writes user edits back into whichever state is current.
 * Validation errors are forwarded to the matching child views only when the state asks for them.
 */
package de.galsator.endiosone.oneWidgetReport.ui.report.adapter.viewholder.info

import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView

import de.galsator.endiosone.foundation.views.utils.gone
import de.galsator.endiosone.foundation.views.utils.visible
import de.galsator.endiosone.oneWidgetReport.R
import de.galsator.endiosone.oneWidgetReport.common.model.hasMultipleSubcategories
import de.galsator.endiosone.oneWidgetReport.common.model.hasSingleSubcategory
import de.galsator.endiosone.oneWidgetReport.ui.report.adapter.viewholder.common.PageViewHolder
import de.galsator.endiosone.oneWidgetReport.ui.report.adapter.viewholder.info.flexible.FlexibleFieldsView
import de.galsator.endiosone.oneWidgetReport.ui.report.adapter.viewholder.info.location.SearchLocationView
import de.galsator.endiosone.oneWidgetReport.ui.report.adapter.viewholder.info.photo.PhotosView
import de.galsator.endiosone.oneWidgetReport.ui.report.adapter.viewholder.info.subcategory.SubcategoryView
import de.galsator.endiosone.oneWidgetReport.ui.report.viewstate.PageViewState
import de.galsator.endiosone.oneWidgetReport.ui.report.viewstate.content.InfoValidationError
import de.galsator.endiosone.oneWidgetReport.ui.report.viewstate.content.InfoViewState
import de.galsator.endiosone.oneWidgetReport.ui.utils.setTextOrGone

internal class InfoViewHolder(
    itemView: View,
    pageViewState: PageViewState<InfoViewState>
) : PageViewHolder<InfoViewState>(itemView) {

    val subcategoryView: SubcategoryView
    val locationView: SearchLocationView
    val photosView: PhotosView
    val flexibleFieldsView: FlexibleFieldsView

    private val titleTextView: TextView
    private val commentEditText: EditText

    /**
     * Mutable, because the text watcher must write into the state from the latest bind, not the
     * one captured at construction.
     */
    private var infoViewState: InfoViewState = pageViewState.contentViewState

    /**
     * Views must be found before initTitle and initCommentView, which use them.
     */
    init {
        titleTextView = itemView.findViewById(R.id.item_report_edit_info_title)
        subcategoryView = itemView.findViewById(R.id.item_report_edit_info_subcategory_layout)
        locationView = itemView.findViewById(R.id.item_report_edit_info_location_layout)
        photosView = itemView.findViewById(R.id.item_report_edit_info_photos_layout)
        flexibleFieldsView = itemView.findViewById(R.id.item_report_edit_info_flexible_fields_layout)
        commentEditText = itemView.findViewById(R.id.item_report_edit_info_comment_edit_text)

        // The title is set once from the construction-time state; bind never updates it.
        initTitle()
        initCommentView()
    }

    override fun bind(state: PageViewState<InfoViewState>) {
        val newState = state.contentViewState
        infoViewState = newState

        // Subcategories
        if (newState.category.hasMultipleSubcategories() || newState.category.hasSingleSubcategory()) {
            subcategoryView.setupSubcategoryView(
                newState.category.subCategories, newState.selectedSubCategory,
                newState.editable && newState.category.hasMultipleSubcategories()
            )
            subcategoryView.visible()
        } else {
            subcategoryView.gone()
        }

        // Location
        locationView.setupLocationView(newState.selectedLocation, newState.editable)

        // Photo
        photosView.setupPhotosView(
            newState.imageAttachments,
            newState.photoFeatureEnabled,
            newState.allowedAttachmentsCount,
            newState.editable
        )

        // Flexible fields
        flexibleFieldsView.setup(infoViewState.flexibleFields, infoViewState.editable)

        // Comment
        commentEditText.setText(infoViewState.comment.orEmpty())

        // Showing errors
        if (!newState.isValid && newState.showErrors) {
            showErrors(newState.errors)
        }
    }

    private fun initTitle() {
        titleTextView.setTextOrGone(infoViewState.infoTitle)
    }

    private fun initCommentView() {
        commentEditText.addTextChangedListener(
            object : TextWatcher {
                override fun afterTextChanged(p0: Editable?) {}

                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

                override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
                    // The text is trimmed on every change, but only in the state; the EditText
                    // keeps the untrimmed text.
                    infoViewState.comment = charSequence.toString().trim()
                }
            }
        )
        commentEditText.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View, event: MotionEvent): Boolean {
                if (commentEditText.hasFocus()) {
                    // While the field is focused, the parent is told not to intercept touches, so
                    // drags scroll the comment text instead of the surrounding list.
                    view.parent.requestDisallowInterceptTouchEvent(true)
                    when (event.action and MotionEvent.ACTION_MASK) {
                        MotionEvent.ACTION_SCROLL -> {
                            // A scroll action hands interception back to the parent and is
                            // consumed here.
                            view.parent.requestDisallowInterceptTouchEvent(false)
                            return true
                        }
                    }
                }
                // Returning false lets the EditText handle the event normally.
                return false
            }
        })
    }

    /**
     * Each error is routed to its view, so duplicates call showError again. Error values other
     * than LOCATION and SUB_CATEGORY are ignored.
     */
    private fun showErrors(errors: List<InfoValidationError>) {
        errors.forEach {
            when (it) {
                InfoValidationError.LOCATION -> locationView.showError()
                InfoValidationError.SUB_CATEGORY -> subcategoryView.showError()
                else -> {}
            }
        }
    }
}
