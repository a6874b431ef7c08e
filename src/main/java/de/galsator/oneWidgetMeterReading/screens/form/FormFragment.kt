/*
 * Shows a tabbed meter-reading form, with one ViewPager2 page per configured tab, and keeps each
 * tab's form state in a view model shared with the host activity. Pages report edits and image
 * requests back through callbacks that write into that view model. The send menu item checks the
 * form on the visible tab. If it passes, the fragment opens an email chooser with the form text
 * and any attached image; if not, it pushes the state back to that page. Images come from the
 * gallery or the camera after runtime permission checks, and the result is written into the
 * visible tab's form state.
 */
package de.galsator.oneWidgetMeterReading.screens.form

import android.Manifest
import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.navigation.fragment.navArgs
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayoutMediator

import de.galsator.endiosone.foundation.fragment.showError
import de.galsator.endiosone.foundation.theme.domain.attr.color.Colors
import de.galsator.endiosone.foundation.views.OneDialog
import de.galsator.endiosone.foundation.views.OneTabLayout
import de.galsator.endiosone.oneWidgetMeterReading.R
import de.galsator.oneWidgetMeterReading.adapters.FormViewPagerAdapter
import de.galsator.oneWidgetMeterReading.tile.MeterReadingConfigValues
import de.galsator.oneWidgetMeterReading.viewstate.FormViewState

import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancelChildren

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.core.KoinComponent

class FormFragment : Fragment(R.layout.fragment_form), KoinComponent {

    private val colors: Colors.Common by inject()
    /**
     * Scoped to the activity's ViewModelStore, so the form states outlive this fragment's view and
     * are shared with anything else scoped to the same activity.
     */
    private val formDetailsViewModel: FormDetailsViewModel by sharedViewModel(
        from = { activity as ViewModelStoreOwner },
    )

    /**
     * Created once per fragment instance and passed to the pager adapter; onDestroyView cancels
     * only its children, so the scope stays usable when the view is recreated.
     */
    internal val mainScope: CoroutineScope = MainScope()

    private val args: FormFragmentArgs by navArgs()
    /**
     * Lazy, so the view model is first touched on first use, not during construction.
     */
    internal val config: MeterReadingConfigValues by lazy { formDetailsViewModel.configValues }

    /**
     * Target URI for the camera app's output. It is saved and restored through the instance state
     * bundle, so it still exists if the fragment is recreated while the camera activity is in
     * front.
     */
    private var imageUri: Uri? = null

    /**
     * Enables the options-menu callbacks below for this fragment.
     */
    init {
        setHasOptionsMenu(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        imageUri = savedInstanceState?.getParcelable(IMAGE_URI_KEY)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(IMAGE_URI_KEY, imageUri)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        inflater.inflate(R.menu.meter_reading_form_menu, menu)

        val sendButton = menu.findItem(R.id.action_send)

        val stringWithColor = SpannableString(getString(R.string.form_menu_sent_title))
        val sendButtonSpannable = SpannableString(stringWithColor)
        // The span runs from 0 to the full title length, so the whole send title is drawn in the
        // theme's secondary colour.
        sendButtonSpannable.setSpan(
            ForegroundColorSpan(colors.secondary),
            0,
            stringWithColor.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
        )
        sendButton.title = sendButtonSpannable
    }

    /**
     * Only the send item triggers validation; for every item, including send, the return value
     * comes from super.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_send) {
            validateSelectedForm()
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        intent: Intent?,
    ) {
        // Results other than RESULT_OK are ignored, which leaves the form unchanged.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                GALLERY_REQUEST_CODE -> {
                    updateImageUri(intent?.data)
                }

                CAMERA_REQUEST_CODE -> {
                    // The camera result carries no URI here, so the one prepared in openCamera is
                    // used.
                    updateImageUri(imageUri)
                }
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Each permission request code maps to the action that is retried once every requested
        // permission is granted.
        when (requestCode) {
            READ_STORAGE_PERMISSION_REQUEST_CODE -> {
                checkPermissionsResult(grantResults, "Permission denied. Gallery", ::openGallery)
            }

            CAMERA_PERMISSION_REQUEST_CODE -> {
                checkPermissionsResult(grantResults, "Permission denied. Camera", ::openCamera)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancelling children instead of the scope itself keeps mainScope usable for the next
        // view.
        mainScope.coroutineContext.cancelChildren()
    }

    private fun setupViews() {
        setupToolbar(args.entry.title ?: "")
        val viewPager = requireView().findViewById<ViewPager2>(R.id.fragment_form_view_pager)
        val tabLayout = requireView().findViewById<OneTabLayout>(R.id.fragment_form_tab_layout)

        // Each emission builds a new adapter and a new TabLayoutMediator. Tab labels are taken
        // from config.tabsList at the same position, so the forms list and tabsList are expected
        // to line up index by index.
        formDetailsViewModel.getFormsLiveData().observe(viewLifecycleOwner) {
            viewPager.adapter = FormViewPagerAdapter(
                it,
                onSaveUserTabDataChecked = ::onSaveUserTabDataChecked,
                onAddImage = ::onAddImage,
                onFormStateChanged = ::onFormStateChanged,
                mainScope = mainScope,
            )
            TabLayoutMediator(tabLayout, viewPager) { tab, position ->
                val tabText = config.tabsList[position]
                // An empty label leaves the tab text unset.
                if (tabText.isNotEmpty()) {
                    tab.text = tabText
                }
            }.attach()
        }

        // One empty form is requested per entry in tabsList; the observer above receives the
        // resulting list.
        formDetailsViewModel.createEmptyForms(config.tabsList)
    }

    private fun setupToolbar(entry: String) {
        (activity as AppCompatActivity).supportActionBar?.title = entry
    }

    private fun validateSelectedForm() {

        val viewPager = requireView().findViewById<ViewPager2>(R.id.fragment_form_view_pager)
        // Validation always applies to the page currently shown.
        val currentTabPosition = viewPager.currentItem
        if (formDetailsViewModel.isFormValid(currentTabPosition)) {
            // Non-null is assumed here because the view model reported this tab's form as valid.
            val viewState = formDetailsViewModel.getFormState(currentTabPosition)!!

            // The tab name, upper-cased with German locale rules, becomes the heading inside the
            // email body, not the email subject.
            val emailSubject = config.tabsList[currentTabPosition].uppercase(Locale.GERMANY)
            val content = getString(
                R.string.email_body_format,
                emailSubject,
                viewState.toEmailBodyFormat(),
            )
            hideKeyboard(viewPager = requireView().findViewById(R.id.fragment_form_view_pager))

            val emailIntent = createEmailIntent(content)
            // Attaches the tab's image URI as the stream extra; when no image was chosen, this
            // value is null.
            emailIntent.putExtra(Intent.EXTRA_STREAM, viewState.imageUri)
            startActivity(Intent.createChooser(emailIntent, "Send email..."))
        } else {
            // An invalid form's state is handed back to the adapter so that page redraws with it;
            // if no state exists, nothing happens.
            formDetailsViewModel.getFormState(currentTabPosition)?.let {
                (viewPager.adapter as FormViewPagerAdapter)
                    .updateFormState(it, currentTabPosition)
            }
        }
    }

    /**
     * The recipient is the navigation entry's email, falling back to config.email when the entry
     * has none.
     */
    private fun createEmailIntent(extraText: String): Intent {
        val args: FormFragmentArgs by navArgs()
        return Intent(Intent.ACTION_SEND).apply {
            type = EMAIL_TYPE
            putExtra(Intent.EXTRA_EMAIL, arrayOf(args.entry.email ?: config.email))
            putExtra(Intent.EXTRA_SUBJECT, getString(R.string.email_subject))
            putExtra(Intent.EXTRA_TEXT, extraText)
        }
    }

    /**
     * The image lands on whichever tab is visible when the result arrives; if that tab has no
     * state, the URI is dropped.
     */
    private fun updateImageUri(uri: Uri?) {
        val viewPager = requireView().findViewById<ViewPager2>(R.id.fragment_form_view_pager)
        val currentTabPosition = viewPager.currentItem
        formDetailsViewModel.getFormState(currentTabPosition)?.let { viewState ->
            viewState.imageUri = uri
            formDetailsViewModel.updateFormState(viewState, currentTabPosition)
        }
    }

    internal fun onSaveUserTabDataChecked(viewState: FormViewState) {
        formDetailsViewModel.onFormSaveParamChanged(viewState)
    }

    internal fun onAddImage() {
        // Without an attached context no dialog is shown. The negative button opens the gallery
        // and the positive button opens the camera.
        context?.let { context ->
            val dialog = OneDialog(context).apply {
                setMessage(getString(R.string.form_select_image_dialog_title))
                setNegativeButton(
                    getString(R.string.form_select_image_dialog_gallery),
                    ::getImageFromGallery,
                )
                setPositiveButton(
                    getString(R.string.form_select_image_dialog_camera),
                    ::getImageFromCamera,
                )
            }
            dialog.show()
        }
    }

    internal fun onFormStateChanged(viewState: FormViewState, tabIndex: Int) {
        formDetailsViewModel.updateFormState(viewState, tabIndex)
    }

    /**
     * Opening the gallery requires READ_EXTERNAL_STORAGE; otherwise the permission is requested,
     * and onRequestPermissionsResult retries openGallery.
     */
    private fun getImageFromGallery() {
        if (hasGalleryPermission()) {
            openGallery()
        } else {
            requestPermissions(
                arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                READ_STORAGE_PERMISSION_REQUEST_CODE,
            )
        }
    }

    /**
     * Opening the camera requires both CAMERA and WRITE_EXTERNAL_STORAGE, requested together under
     * one code.
     */
    private fun getImageFromCamera() {
        if (hasCameraPermission()) {
            openCamera()
        } else {
            requestPermissions(
                arrayOf(
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                ),
                CAMERA_PERMISSION_REQUEST_CODE,
            )
        }
    }

    private fun checkPermissionsResult(
        grantResults: IntArray,
        error: String,
        action: () -> Unit,
    ) {
        // all() returns true on an empty array, so an empty grantResults counts as granted.
        val permissionGranted = grantResults.all {
            it == PackageManager.PERMISSION_GRANTED
        }
        if (permissionGranted) {
            action()
        } else {
            showError(error)
        }
    }

    private fun openGallery() {
        Intent(Intent.ACTION_PICK).apply {
            type = GALLERY_INTENT_TYPE
            startActivityForResult(this, GALLERY_REQUEST_CODE)
        }
    }

    /**
     * Inserting an empty row into the external images collection yields a MediaStore URI for the
     * camera app to write into. It is stored before the launch so onActivityResult can read it
     * back; without an activity it becomes null.
     */
    private fun openCamera() {
        val values = ContentValues()
        imageUri = activity?.contentResolver?.insert(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            values,
        )

        Intent(MediaStore.ACTION_IMAGE_CAPTURE).apply {
            putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
            startActivityForResult(this, CAMERA_REQUEST_CODE)
        }
    }

    private fun hasGalleryPermission(): Boolean {
        return isPermissionGranted(Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    private fun hasCameraPermission(): Boolean {
        val cameraPermission = isPermissionGranted(Manifest.permission.CAMERA)
        val writingPermission = isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // The non-short-circuit `and` evaluates both checks, and both must hold.
        return cameraPermission and writingPermission
    }

    private fun isPermissionGranted(permission: String): Boolean {
        // With no activity, let yields null, which never equals PERMISSION_GRANTED, so the result
        // is false.
        return activity?.let {
            ContextCompat.checkSelfPermission(it, permission)
        } == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Activity-result codes sit in the 1000s and permission codes in the 2000s; they must stay
     * distinct so each callback routes to the right branch.
     */
    companion object {
        const val EMAIL_TYPE = "plain/text"
        const val GALLERY_INTENT_TYPE = "image/*"
        const val GALLERY_REQUEST_CODE = 1000
        const val CAMERA_REQUEST_CODE = 1001
        const val READ_STORAGE_PERMISSION_REQUEST_CODE = 2000
        const val CAMERA_PERMISSION_REQUEST_CODE = 2001
        private const val IMAGE_URI_KEY = "imageUri"
    }
}

// Hides the soft keyboard shown for the given view
fun Fragment.hideKeyboard(viewPager: View) {
    // The safe cast gives null when there is no context, and then nothing is hidden. The flags
    // value 0 passes no extra hide options.
    val inputMethodManager =
        context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    inputMethodManager?.hideSoftInputFromWindow(viewPager.windowToken, 0)
}
