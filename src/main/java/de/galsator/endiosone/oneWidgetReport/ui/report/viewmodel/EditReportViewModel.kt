/*
 * Drives a multi-step report editor and turns the result into an email share Intent. One shared
 * EditReportViewState is built from the config values and handed to every page, so each page view
 * holder edits the same state. View holders call back into the private handlers wired up in
 * PagesFactory. The handlers change that state and then post a PositionUpdate so the UI redraws
 * the affected page. The confirmation page shows read-only snapshots, which updateConfirmation
 * refreshes and prepareReport reads when it builds the mail.
 */
package de.galsator.endiosone.oneWidgetReport.ui.report.viewmodel

import android.content.Context
import android.content.Intent

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import de.galsator.endiosone.oneWidgetReport.R
import de.galsator.endiosone.oneWidgetReport.common.ReportConfigValues
import de.galsator.endiosone.oneWidgetReport.common.model.Category
import de.galsator.endiosone.oneWidgetReport.common.model.FlexibleField
import de.galsator.endiosone.oneWidgetReport.common.model.getSingleSubcategory
import de.galsator.endiosone.oneWidgetReport.domain.models.LocationModel
import de.galsator.endiosone.oneWidgetReport.ui.report.adapter.provider.CategoryViewHolderProvider
import de.galsator.endiosone.oneWidgetReport.ui.report.adapter.provider.ConfirmationViewHolderProvider
import de.galsator.endiosone.oneWidgetReport.ui.report.adapter.provider.InfoViewHolderProvider
import de.galsator.endiosone.oneWidgetReport.ui.report.adapter.provider.PersonalDataViewHolderProvider
import de.galsator.endiosone.oneWidgetReport.ui.report.viewstate.EditReportViewState
import de.galsator.endiosone.oneWidgetReport.ui.report.viewstate.PageConfigViewState
import de.galsator.endiosone.oneWidgetReport.ui.report.viewstate.PageViewState
import de.galsator.endiosone.oneWidgetReport.ui.report.viewstate.toReadOnly
import de.galsator.endiosone.oneWidgetReport.ui.report.viewstate.content.ConfirmationViewState
import de.galsator.endiosone.oneWidgetReport.ui.report.viewstate.content.ContentViewState
import de.galsator.endiosone.oneWidgetReport.ui.report.viewstate.content.ImageAttachment

import org.koin.core.KoinComponent

class EditReportViewModel(private val reportConfigValues: ReportConfigValues) : ViewModel(), KoinComponent {

    /**
     * Index into pages, not a PagePosition value. It starts at 0, so validate and showErrors have
     * a page to work on from the start.
     */
    val selectedPage = MutableLiveData(0)
    val addImageAttachmentRequest = MutableLiveData<Boolean>()

    val viewImageAttachmentRequest = MutableLiveData<ImageAttachment>()

    /**
     * Must be declared before confirmationViewState and pages, because Kotlin runs property
     * initializers in declaration order and both of those read this state.
     */
    private val editReportViewState = EditReportViewState.instanceFrom(reportConfigValues)
    /**
     * Takes read-only snapshots when it is built, so later edits only show up here after
     * updateConfirmation runs.
     */
    private val confirmationViewState = ConfirmationViewState(
            reportConfigValues.confirmationPage.title,
            editReportViewState.categoryViewState.toReadOnly(),
            editReportViewState.infoViewState.toReadOnly(),
            editReportViewState.personalDataViewState.toReadOnly()
    )

    /**
     * One-shot trigger: openSelectLocationFragment sets SELECT_LOCATION and
     * onSelectLocationScreenOpened resets it to NONE, so an observer that comes back does not
     * reopen the screen.
     */
    val selectLocationAction: MutableLiveData<SelectLocationAction> = MutableLiveData()
    /**
     * Holds the pending location choice, separate from the confirmed
     * infoViewState.selectedLocation until confirmSelectedLocation copies it over.
     */
    val selectedLocationLiveData: MutableLiveData<LocationModel?> = MutableLiveData(editReportViewState.infoViewState.selectedLocation)

    val positionUpdate = MutableLiveData<PositionUpdate>()

    /**
     * Built last so PagesFactory sees the finished view states. Category and info are always at
     * indexes 0 and 1, and the personal data page is optional, so the confirmation page sits at
     * index 2 or 3.
     */
    val pages: List<Page<ContentViewState>> = PagesFactory().createPages()

    private fun selectedCategory(category: Category) {
        editReportViewState.categoryViewState.selectedCategory = category
        // Resets the subcategory with each new category, using whatever getSingleSubcategory gives
        // for this category.
        editReportViewState.infoViewState.selectedSubCategory = category.getSingleSubcategory()
        editReportViewState.infoViewState.category = category
        positionUpdate.postValue(PositionUpdate(0, false))
    }

    /**
     * Calls validate for the currently selected page, which also clears its showErrors flag. The
     * Boolean result is discarded, and index 1 is always the info page.
     */
    private fun selectSubCategory(subCategory: Category) {
        editReportViewState.infoViewState.selectedSubCategory = subCategory
        validate()
        positionUpdate.postValue(PositionUpdate(1, true))
    }

    internal fun onLocationSelected(location: LocationModel?) {
        selectedLocationLiveData.postValue(location)
    }

    internal fun confirmSelectedLocation() {
        // Reads value, which reflects a posted location only after postValue has been dispatched
        // on the main thread.
        editReportViewState.infoViewState.selectedLocation = selectedLocationLiveData.value
        selectedLocationLiveData.postValue(editReportViewState.infoViewState.selectedLocation)
        validate()
        positionUpdate.postValue(PositionUpdate(pagePosition = PagePosition.INFO, forceUpdate = true))
    }

    private fun openSelectLocationFragment() {
        // Uses value rather than postValue, so this must run on the main thread.
        selectLocationAction.value = SelectLocationAction.SELECT_LOCATION
    }

    internal fun onSelectLocationScreenOpened() {
        selectLocationAction.value = SelectLocationAction.NONE
    }

    private fun addAttachment() {
        addImageAttachmentRequest.postValue(true)
    }

    private fun viewAttachment(imageAttachment: ImageAttachment) {
        viewImageAttachmentRequest.postValue(imageAttachment)
    }

    /**
     * Keeps the trailing EMPTY add-slot consistent. For example, with a limit of 3, [A,B,C] minus
     * A gives [B,C], which regains a slot as [B,C,EMPTY]. [A,EMPTY] minus A leaves [EMPTY], which
     * is then cleared to [].
     */
    private fun deleteAttachment(imageAttachment: ImageAttachment) {
        editReportViewState.infoViewState.imageAttachments.run {
            // remove drops only the first matching entry.
            remove(imageAttachment)
            if (none { it == ImageAttachment.EMPTY } && isNotEmpty()) {
                add(ImageAttachment.EMPTY)
            }
            if (isEmpty() || all { it == ImageAttachment.EMPTY }) {
                remove(ImageAttachment.EMPTY)
            }
        }
        positionUpdate.postValue(PositionUpdate(pagePosition = PagePosition.INFO, forceUpdate = true))
    }

    /**
     * Replaces the add-slot with the new photo, then adds a slot back only while under the limit.
     * With a limit of 3, [A,EMPTY] becomes [A,B,EMPTY], and [A,B,EMPTY] becomes [A,B,C] with no
     * slot.
     */
    fun onNewPhotoAdded(imageAttachment: ImageAttachment) {

        editReportViewState.infoViewState.imageAttachments.run {
            remove(ImageAttachment.EMPTY)
            add(imageAttachment)
            // The size check runs before EMPTY is re-added, so only real photos count against
            // allowedAttachmentsCount.
            if (size < editReportViewState.infoViewState.allowedAttachmentsCount) {
                add(ImageAttachment.EMPTY)
            }
        }

        // Posting false clears the pending add request.
        addImageAttachmentRequest.postValue(false)
        positionUpdate.postValue(PositionUpdate(pagePosition = PagePosition.INFO, forceUpdate = true))
    }

    fun updatePhotoFeature(enabled: Boolean) {
        editReportViewState.infoViewState.photoFeatureEnabled = enabled
        positionUpdate.postValue(PositionUpdate(pagePosition = PagePosition.INFO, forceUpdate = true))
    }

    private fun updateFlexibleField(flexibleField: FlexibleField) {
        editReportViewState.infoViewState.flexibleFields
                .find { it == flexibleField }
                ?.apply { customValue = flexibleField.customValue }
        positionUpdate.postValue(PositionUpdate(1, true))
    }

    /**
     * Must run before prepareReport, which reads only these snapshots for the subject, body and
     * recipient.
     */
    fun updateConfirmation() {
        confirmationViewState.run {
            categoryViewState = editReportViewState.categoryViewState.toReadOnly()
            infoViewState = editReportViewState.infoViewState.toReadOnly()
            personalDataViewState = editReportViewState.personalDataViewState.toReadOnly()
        }
    }

    fun showErrors() {
        selectedPage.value?.also {
            val pageViewState = pages[it].pageViewState
            pageViewState.contentViewState.showErrors = true
            positionUpdate.postValue(PositionUpdate(pagePosition = it, forceUpdate = true))
        }
    }

    /**
     * Validates only the page at selectedPage, clearing its error display first. It returns false
     * if selectedPage holds null.
     */
    fun validate(): Boolean {
        return selectedPage.value?.let {
            return@let pages[it].pageViewState.contentViewState.let { content ->
                content.showErrors = false
                content.validate()
            }
        } ?: false
    }

    /**
     * Throws if no category was selected, because of the non-null assertions on the snapshot.
     */
    fun prepareReport(context: Context): Intent {
        val appName = context.applicationInfo.loadLabel(context.packageManager).toString()
        // The subcategory argument carries its own separator. For category "Road" and subcategory
        // "Hole" the arguments are "Road" and ", Hole", and with no subcategory the second
        // argument is "".
        val subject = context.getString(
            R.string.report_email_format_subject,
            confirmationViewState.categoryViewState.selectedCategory!!.value,
            confirmationViewState.infoViewState.selectedSubCategory?.value?.let { ", $it" } ?: ""
        )

        val description = context.getString(R.string.report_email_format_description, appName) +
                confirmationViewState.prepareToPrint(context.resources) +
                context.getString(R.string.report_email_format_final_lines)

        // A per-category email address takes precedence over the address from the config.
        val mail = confirmationViewState.categoryViewState.selectedCategory!!.email ?: reportConfigValues.mail

        return Intent(Intent.ACTION_SEND_MULTIPLE)
            .apply {
                type = "text/plain"
                putExtra(Intent.EXTRA_EMAIL, arrayOf(mail))
                putExtra(Intent.EXTRA_SUBJECT, subject)
                putExtra(Intent.EXTRA_TEXT, description)

                // Attachments come from the live state, not the confirmation snapshot. Entries
                // with a null uri, for example slots, are dropped by mapNotNull.
                val imageAttachmentUris = editReportViewState.infoViewState.imageAttachments.mapNotNull { it.uri }
                putParcelableArrayListExtra(Intent.EXTRA_STREAM, ArrayList(imageAttachmentUris))
            }
    }

    /**
     * Inner class, so the listener references bound here such as ::selectedCategory call into this
     * ViewModel's state.
     */
    private inner class PagesFactory {
        fun createPages(): List<Page<ContentViewState>> {
            return ArrayList<Page<ContentViewState>>().apply {
                add(createCategoryPage())
                add(createInfoPage())

                // The personal data page is added only when showPersonalData is set, which shifts
                // the confirmation page's index.
                if (editReportViewState.personalDataViewState.showPersonalData) {
                    add(createPersonalDataPage())
                }

                add(createConfirmationPage())
            }
        }

        private fun createCategoryPage(): Page<ContentViewState> {
            // A null previous label marks the first page.
            val pageViewState = PageViewState(
                PageConfigViewState(
                    null,
                    R.string.report_edit_next
                ),
                editReportViewState.categoryViewState
            )

            // The cast lets pages with specific content types share one list.
            return Page(
                PagePosition.CATEGORY,
                pageViewState,
                CategoryViewHolderProvider(pageViewState, ::selectedCategory)
            ) as Page<ContentViewState>
        }

        private fun createInfoPage(): Page<ContentViewState> {
            val pageViewState = PageViewState(
                PageConfigViewState(R.string.report_edit_prev, R.string.report_edit_next),
                editReportViewState.infoViewState
            )

            val infoViewHolderProvider = InfoViewHolderProvider(pageViewState).apply {
                subCategoryListener = ::selectSubCategory
                addAttachmentListener = ::addAttachment
                viewAttachmentListener = ::viewAttachment
                deleteAttachmentListener = ::deleteAttachment
                flexibleFieldListener = ::updateFlexibleField
                selectLocationListener = ::openSelectLocationFragment
            }

            return Page(
                PagePosition.INFO,
                pageViewState,
                infoViewHolderProvider
            ) as Page<ContentViewState>
        }

        private fun createPersonalDataPage(): Page<ContentViewState> {
            val pageViewState = PageViewState(
                PageConfigViewState(R.string.report_edit_prev, R.string.report_edit_next),
                editReportViewState.personalDataViewState
            )

            return Page(
                PagePosition.PERSONAL_DATA,
                pageViewState,
                PersonalDataViewHolderProvider(pageViewState)
            ) as Page<ContentViewState>
        }

        private fun createConfirmationPage(): Page<ContentViewState> {
            val pageViewState = PageViewState(
                PageConfigViewState(R.string.report_edit_prev, null),
                confirmationViewState
            )

            return Page(
                PagePosition.CONFIRM,
                pageViewState,
                ConfirmationViewHolderProvider(pageViewState)
            ) as Page<ContentViewState>
        }
    }

}
