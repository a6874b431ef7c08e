/*
 * Runs a multi-page report editor. A ViewPager2 with swiping turned off moves only through the
 * Prev and Next buttons and back presses. Each page change is mirrored into the activity-scoped
 * EditReportViewModel's selectedPage, the page indicator and the bottom buttons, so reload() can
 * restore the page after the view is recreated. The view model raises one-shot requests (add
 * image, view image, select location) through LiveData, which the fragment acts on and then
 * resets. Photos come from the gallery or the camera after runtime permission checks and go back
 * to the view model as ImageAttachment, and on the last page a send item builds an email chooser
 * and moves to the final screen.
 */
package de.galsator.endiosone.oneWidgetReport.ui.report.fragment

import android.Manifest
import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.provider.Settings
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View

import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.widget.ViewPager2

import de.galsator.endiosone.foundation.components.ThemeComponent
import de.galsator.endiosone.foundation.keyboard.OneKeyboardUtils
import de.galsator.endiosone.foundation.views.OneDialog
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.foundation.views.PageIndicatorView
import de.galsator.endiosone.foundation.views.utils.invisible
import de.galsator.endiosone.foundation.views.utils.visible
import de.galsator.endiosone.oneWidgetReport.R
import de.galsator.endiosone.oneWidgetReport.ui.MainViewModel
import de.galsator.endiosone.oneWidgetReport.ui.ToolbarTitleChangeListener
import de.galsator.endiosone.oneWidgetReport.ui.report.adapter.EditReportAdapter
import de.galsator.endiosone.oneWidgetReport.ui.report.viewmodel.EditReportViewModel
import de.galsator.endiosone.oneWidgetReport.ui.report.viewmodel.PagePosition
import de.galsator.endiosone.oneWidgetReport.ui.report.viewmodel.PositionUpdate
import de.galsator.endiosone.oneWidgetReport.ui.report.viewmodel.SelectLocationAction
import de.galsator.endiosone.oneWidgetReport.ui.report.viewstate.content.ImageAttachment
import de.galsator.endiosone.oneWidgetReport.ui.utils.setBackgroundColorFilter
import de.galsator.endiosone.oneWidgetReport.ui.utils.tintDrawables

import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.core.KoinComponent
import org.koin.core.parameter.parametersOf

internal class EditReportFragment : Fragment(R.layout.fragment_report_edit), KoinComponent {

    private val secondaryColor by lazy { ThemeComponent.commonColors.secondary }

    private val mainViewModel: MainViewModel by sharedViewModel(
        from = { activity as ViewModelStoreOwner }
    )

    /**
     * Resolving this view model reads mainViewModel first to pass its tileWidgetConfig. Because
     * the owner is the activity, the parameters take effect only when the view model is first
     * created there.
     */
    private val editViewModel: EditReportViewModel by sharedViewModel(
        from = { activity as ViewModelStoreOwner },
        parameters = { parametersOf(mainViewModel.tileWidgetConfig) }
    )

    private var toolbarTitleChangeListener: ToolbarTitleChangeListener? = null

    private val pageChangeCallback = PageChangeCallback()

    /**
     * Decides whether the send menu item is shown in onPrepareOptionsMenu. It is set by the
     * selectedPage observer and cleared in sendReport.
     */
    private var isLastPage = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException if the host activity does not implement
        // ToolbarTitleChangeListener.
        toolbarTitleChangeListener = context as ToolbarTitleChangeListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // On the first page a back press leaves the editor. On any later page it clicks the Prev
        // button, so back goes through the same path as the button. The callback is bound to this
        // fragment's lifecycle.
        val backPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                val viewPager = requireView().findViewById<ViewPager2>(R.id.fragment_report_edit_view_pager)
                if (viewPager.currentItem == 0) {
                    findNavController().popBackStack()
                } else {
                    requireView().findViewById<OneTextView>(R.id.fragment_report_edit_btn_prev).callOnClick()
                }
            }
        }

        activity?.onBackPressedDispatcher?.addCallback(
            this,
            backPressedCallback
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setHasOptionsMenu(true)

        // Order matters here: reload() installs the adapter, and the observers below reach it
        // through viewPagerAdapter, which casts the pager's adapter. LiveData can deliver its
        // current value as soon as observe is called, so the adapter has to exist first.
        setupViewPager()
        setupView()

        reload()

        editViewModel.positionUpdate.observe(viewLifecycleOwner, { position: PositionUpdate ->
            if (position.forceUpdate) viewPagerAdapter.updatePage(position.pagePosition)
            else viewPagerAdapter.updateAllExcludingPage(position.pagePosition)
        })

        editViewModel.selectedPage.observe(viewLifecycleOwner) { newPage ->
            isLastPage = newPage != null && newPage == editViewModel.pages.size - 1

            if (isLastPage) {
                // The confirmation content is rebuilt from the current data each time the last
                // page is reached.
                editViewModel.updateConfirmation()
                viewPagerAdapter.updatePage(PagePosition.CONFIRM)
            }

            // Makes onPrepareOptionsMenu run again so the send item follows isLastPage.
            activity?.invalidateOptionsMenu()
        }

        editViewModel.addImageAttachmentRequest.observe(viewLifecycleOwner) { isRequested ->
            if (isRequested) {
                showCameraGalleryChooser()
                // The flag is reset so that a view recreated later, which receives the latest
                // value when it starts observing, does not open the chooser again.
                editViewModel.addImageAttachmentRequest.postValue(false)
            }
        }

        editViewModel.viewImageAttachmentRequest.observe(viewLifecycleOwner) { attachment ->
            attachment?.let {
                viewImageAttachment(it)
                // Cleared for the same reason as the add request: a new observer would otherwise
                // open the same image again.
                editViewModel.viewImageAttachmentRequest.postValue(null)
            }
        }

        editViewModel.selectLocationAction.observe(viewLifecycleOwner) { action ->
            if (action == SelectLocationAction.SELECT_LOCATION) {
                findNavController().navigate(R.id.action_edit_to_location)
                // Tells the view model the screen opened, so the action does not trigger
                // navigation again on the next observation.
                editViewModel.onSelectLocationScreenOpened()
            }
        }
    }

    override fun onDestroyView() {
        // The pager keeps a reference to the callback, so it is removed while the view can still
        // be reached, before super.
        val viewPager = requireView().findViewById<ViewPager2>(R.id.fragment_report_edit_view_pager)
        viewPager.unregisterOnPageChangeCallback(pageChangeCallback)
        super.onDestroyView()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        inflater.inflate(R.menu.menu_report, menu)
        menu.findItem(R.id.edit_consumption_send).icon.setBackgroundColorFilter(secondaryColor)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)

        val menuItemSend = menu.findItem(R.id.edit_consumption_send)
        // Send is offered only on the last page.
        menuItemSend.isVisible = isLastPage
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Send is handled here, but the result still comes from super.
        if (item.itemId == R.id.edit_consumption_send) sendReport()

        return super.onOptionsItemSelected(item)
    }

    private fun sendReport() {
        activity?.let {
            OneKeyboardUtils.hideKeyboard(it)

            // Cleared together with the menu refresh so the send item disappears before leaving.
            isLastPage = false

            activity?.invalidateOptionsMenu()

            // prepareReport builds the mail intent from the current report. The chooser is
            // started, and navigation follows at once without waiting for a result.
            startActivity(Intent.createChooser(editViewModel.prepareReport(it), "Send email..."))

            onReportSent()
        }
    }

    private fun onReportSent() {
        // The final screen always receives isReportSent = true on this path.
        val direction = EditReportFragmentDirections.actionEditToReportFinal().setIsReportSent(true)
        findNavController().navigate(direction)
    }

    private fun viewImageAttachment(imageAttachment: ImageAttachment) {
        // Opens the attachment's uri in whichever app handles ACTION_VIEW for it.
        startActivity(Intent(Intent.ACTION_VIEW, imageAttachment.uri))
    }

    private fun showCameraGalleryChooser() {
        context?.let {
            val dialog = OneDialog(it)
            dialog.setMessage(getString(R.string.report_edit_details_photos_add_photo_dialog_title))
            // The negative button leads to the gallery and the positive button to the camera.
            dialog.setNegativeButton(getString(R.string.report_edit_details_photos_add_photo_dialog_gallery)) { getImageFromGallery() }
            dialog.setPositiveButton(getString(R.string.report_edit_details_photos_add_photo_dialog_camera)) { getImageFromCamera() }
            dialog.show()
        }
    }

    private fun getImageFromGallery() {
        // The fragment's own requestPermissions sends the answer to onRequestPermissionsResult
        // with code 2000.
        if (hasGalleryPermission()) openGallery()
        else requestPermissions(
            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
            Data.PERMISSION_REQUEST_CODE_READ_STORAGE
        )
    }

    private fun hasGalleryPermission(): Boolean = isPermissionGranted(Manifest.permission.READ_EXTERNAL_STORAGE)

    private fun openGallery() {
        // GET_CONTENT accepts any image type, and EXTRA_MIME_TYPES narrows it to JPEG and PNG.
        val pickIntent = Intent(Intent.ACTION_GET_CONTENT).apply {
            type = Data.INTENT_TYPE_IMAGE
            putExtra(Intent.EXTRA_MIME_TYPES, Data.INTENT_MIME_TYPES_GALLERY)
        }

        val takePhotoIntent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).apply {
            type = Data.INTENT_TYPE_IMAGE
            putExtra(Intent.EXTRA_MIME_TYPES, Data.INTENT_MIME_TYPES_GALLERY)
        }

        // The MediaStore ACTION_PICK intent is added as an extra initial entry, so the chooser
        // lists gallery apps beside content pickers. The result comes back with
        // REQUEST_CODE_GALLERY.
        val chooserIntent = Intent.createChooser(pickIntent, getString(R.string.report_edit_details_photos_add_photo_chooser_title)).apply {
            putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(takePhotoIntent))
        }

        startActivityForResult(chooserIntent, Data.REQUEST_CODE_GALLERY)
    }

    /**
     * This runs after a denial. A dialog pointing to the app settings is shown; asking again would
     * be denied at once, with or without a rationale, once the user chose not to be asked again.
     */
    private fun openGalleryNonGranted() {
        context?.let { showRationalePermissionDialog(it) }
    }

    private fun getImageFromCamera() {
        if (hasCameraPermission()) openCamera()
        else requestPermissions(
            arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE),
            Data.PERMISSION_REQUEST_CODE_CAMERA
        )
    }

    /**
     * Both permissions must be granted; `and` evaluates both checks.
     */
    private fun hasCameraPermission(): Boolean = isPermissionGranted(Manifest.permission.CAMERA) and isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)

    /**
     * Carries the camera's output uri from openCamera to onActivityResult. For gallery results it
     * is replaced by the returned uri.
     */
    private var imageUri: Uri? = null

    private fun openCamera() {
        // Inserting an empty MediaStore row yields a uri that the camera app writes the full image
        // into through EXTRA_OUTPUT. It is null if the activity is gone or the insert fails.
        imageUri = activity?.contentResolver?.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues())

        val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)

        startActivityForResult(cameraIntent, Data.REQUEST_CODE_CAMERA)
    }

    private fun openCameraNonGranted() {
        context?.let { showRationalePermissionDialog(it) }
    }

    /**
     * Checking activity first keeps requireActivity from throwing; a detached fragment reports the
     * permission as not granted.
     */
    private fun isPermissionGranted(permission: String): Boolean = activity != null && ContextCompat.checkSelfPermission(requireActivity(), permission) == PackageManager.PERMISSION_GRANTED

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // all() is true for an empty array, so a request that returns no results takes the granted
        // branch.
        val isAllGranted = grantResults.all { state -> state == PackageManager.PERMISSION_GRANTED }

        when (requestCode) {
            // For the camera a denial of either permission counts. Any denial shows the settings
            // dialog instead of asking again.
            Data.PERMISSION_REQUEST_CODE_READ_STORAGE -> if (isAllGranted) openGallery()
            else openGalleryNonGranted()

            Data.PERMISSION_REQUEST_CODE_CAMERA -> if (isAllGranted) openCamera()
            else openCameraNonGranted()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelled or failed results are ignored and imageUri keeps its previous value.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == Data.REQUEST_CODE_GALLERY) {
                // Only the gallery result carries the uri. For the camera the image is already at
                // the uri from openCamera, so data is not read.
                imageUri = data?.data
            }

            // Null when the gallery returned no data or the MediaStore insert gave no uri.
            if (imageUri == null) return

            // The image is decoded here, and the attachment holds both the bitmap and its uri.
            val bitmap = MediaStore.Images.Media.getBitmap(requireActivity().contentResolver, imageUri)

            val imageAttachment = ImageAttachment(imageUri)
            imageAttachment.bitmap = bitmap
            editViewModel.onNewPhotoAdded(imageAttachment)
        }
    }

    private fun reload() {
        // Falls back to 0 on the first open. Because the view model outlives the view, a recreated
        // view returns to the page the user was on.
        val lastSelectedPage = editViewModel.selectedPage.value ?: 0

        requireView().findViewById<ViewPager2>(R.id.fragment_report_edit_view_pager).apply {
            // A new adapter is built over the same pages list every time the view is created.
            adapter = EditReportAdapter(editViewModel.pages)
            setCurrentItem(lastSelectedPage, true)
        }

        requireView().findViewById<PageIndicatorView>(R.id.fragment_report_edit_page_indicator).apply {
            // The indicator and buttons are set here directly, because PageChangeCallback does
            // nothing when the position equals the adapter's selectedPosition.
            setNumOfPages(editViewModel.pages.size)
            setCurrentPage(lastSelectedPage)
        }

        updateBottomControls(lastSelectedPage)
    }

    private fun setupView() {
        requireView().findViewById<OneTextView>(R.id.fragment_report_edit_btn_prev).setOnClickListener {
            // The !! throws if no page has been selected yet. Example: on page 2 this moves to
            // page 1.
            val lastItem = editViewModel.selectedPage.value!! - 1
            requireView().findViewById<ViewPager2>(R.id.fragment_report_edit_view_pager).setCurrentItem(lastItem, true)
        }

        requireView().findViewById<OneTextView>(R.id.fragment_report_edit_btn_next).setOnClickListener {
            // Next advances only when the current page validates; otherwise the view model shows
            // the errors and the pager stays put.
            if (editViewModel.validate()) {
                val nextItem = editViewModel.selectedPage.value!! + 1
                requireView().findViewById<ViewPager2>(R.id.fragment_report_edit_view_pager).setCurrentItem(nextItem, true)
            } else {
                editViewModel.showErrors()
            }
        }
    }

    private fun setupViewPager() {
        requireView().findViewById<ViewPager2>(R.id.fragment_report_edit_view_pager).apply {
            registerOnPageChangeCallback(pageChangeCallback)
            // With swiping off, moving forward always passes through the validate() check in the
            // Next handler.
            isUserInputEnabled = false
        }
    }

    inner class PageChangeCallback : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            // Skips the work when the pager reports the position the adapter already has.
            if (viewPagerAdapter.selectedPosition != position) {
                activity?.let { OneKeyboardUtils.hideKeyboard(it) }

                viewPagerAdapter.selectedPosition = position
                // postValue runs the selectedPage observer later on the main thread, which updates
                // isLastPage and the menu.
                editViewModel.selectedPage.postValue(position)

                requireView().findViewById<PageIndicatorView>(R.id.fragment_report_edit_page_indicator).apply { setCurrentPage(position) }

                updateBottomControls(position)
            }
        }
    }

    private fun updateBottomControls(position: Int) {
        // Throws IndexOutOfBoundsException if position is outside the pages list.
        val currentPage = editViewModel.pages[position]

        requireView().findViewById<OneTextView>(R.id.fragment_report_edit_btn_prev).apply {
            tintDrawables(secondaryColor)
            requireView().findViewById<OneTextView>(R.id.fragment_report_edit_btn_prev).setTextColor(secondaryColor)
            // The action names are string resource ids. A null name hides the button, so a page
            // controls which of its buttons are shown.
            currentPage.pageViewState.pageConfigViewState.previousActionName?.let {
                setText(getString(it))
                visible()
            } ?: invisible()
        }

        requireView().findViewById<OneTextView>(R.id.fragment_report_edit_btn_next).apply {
            tintDrawables(secondaryColor)
            requireView().findViewById<OneTextView>(R.id.fragment_report_edit_btn_next).setTextColor(secondaryColor)
            currentPage.pageViewState.pageConfigViewState.nextActionName?.let {
                setText(getString(it))
                visible()
            } ?: invisible()
        }
    }

    /**
     * Looks the adapter up on every access. It throws if the adapter is missing or not an
     * EditReportAdapter, so it only works after reload().
     */
    private val viewPagerAdapter get() = requireView().findViewById<ViewPager2>(R.id.fragment_report_edit_view_pager).adapter as EditReportAdapter

    private fun showRationalePermissionDialog(context: Context) {
        val dialog = OneDialog(context)
        dialog.setTitle(context.getString(R.string.report_edit_details_photos_access_camera_title))
        dialog.setMessage(context.getString(R.string.report_edit_details_photos_access_camera_message))
        // OK opens this app's settings page, while the refusal button makes the view model turn
        // off the photo feature.
        dialog.setPositiveButton(context.getString(R.string.report_edit_details_dialog_ok)) { navigateToSettings(context) }
        dialog.setNegativeButton(context.getString(R.string.report_edit_details_photos_access_camera_do_not_allow)) { editViewModel.updatePhotoFeature(false) }
        dialog.show()
    }

    private fun navigateToSettings(context: Context) {
        val intent = Intent().apply {
            action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            // A "package" uri with this app's package name points the settings screen at this app.
            data = Uri.fromParts("package", requireActivity().packageName, null)
        }

        context.startActivity(intent)
    }

    /**
     * Activity request codes start at 1000 and permission request codes at 2000. onActivityResult
     * and onRequestPermissionsResult tell requests apart by these values.
     */
    private object Data {
        const val REQUEST_CODE_GALLERY = 1000
        const val REQUEST_CODE_CAMERA = 1001

        const val PERMISSION_REQUEST_CODE_READ_STORAGE = 2000
        const val PERMISSION_REQUEST_CODE_CAMERA = 2001

        const val INTENT_TYPE_IMAGE = "image/*"

        val INTENT_MIME_TYPES_GALLERY = arrayOf("image/jpeg", "image/png")
    }
}
