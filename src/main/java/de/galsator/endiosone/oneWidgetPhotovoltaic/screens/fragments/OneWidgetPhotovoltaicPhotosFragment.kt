/*
 * Shows a list of photo items for a photovoltaic widget and, each time the shared view model's
 * photo list changes, uploads the first item still flagged as ready to upload. When the list is
 * empty it is seeded from resource arrays, then handed to the adapter. Upload results come back
 * through uploadedPhotoLiveData, which updates the item and shows a result dialog. Loading state
 * toggles a spinner and the finish button, and error states show an error view only while the
 * adapter has no items. The photo list is cleared when the view is destroyed, except when the user
 * has just opened the detail screen, so the list survives that round trip.
 */
package de.galsator.endiosone.oneWidgetPhotovoltaic.screens.fragments

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View

import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import de.galsator.endiosone.foundation.fragment.showEmptyDataToast
import de.galsator.endiosone.foundation.fragment.showError
import de.galsator.endiosone.foundation.fragment.showNetworkError
import de.galsator.endiosone.foundation.fragment.showNoConnection
import de.galsator.endiosone.foundation.theme.OneTheme
import de.galsator.endiosone.foundation.views.OneDialog
import de.galsator.endiosone.foundation.views.utils.gone
import de.galsator.endiosone.foundation.views.utils.visible
import de.galsator.endiosone.oneWidgetPhotovoltaic.R
import de.galsator.endiosone.oneWidgetPhotovoltaic.adapter.OneWidgetPhotovoltaicPhotosAdapter
import de.galsator.endiosone.oneWidgetPhotovoltaic.model.OneWidgetPhotovoltaicPhotoItem
import de.galsator.endiosone.oneWidgetPhotovoltaic.screens.viewmodels.PhotovoltaicState

import java.io.File

import kotlinx.android.synthetic.main.one_widget_photovoltaic_photos_fragment.view.*

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

import org.koin.android.ext.android.inject

class OneWidgetPhotovoltaicPhotosFragment :
    OneWidgetPhotovoltaicBaseFragment(),
    OneWidgetPhotovoltaicPhotosAdapter.PhotoItemClickListener {

    private val args: OneWidgetPhotovoltaicPhotosFragmentArgs by navArgs()
    private var dialog: OneDialog? = null
    private lateinit var photosAdapter: OneWidgetPhotovoltaicPhotosAdapter
    private val themeService: OneTheme by inject()

    // Kept false while navigating to the photo detail so the photo list survives the view destruction
    private var needToClearData = true

    override fun layoutId(): Int = R.layout.one_widget_photovoltaic_photos_fragment

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        initRecyclerView()
        subscribeToViewModel()
    }

    /**
     * The label string is formatted with couponAmount and then only that substring is colored with
     * the theme's primary color; with a three-character amount starting at index 10, the span
     * covers indices 10 to 13, end exclusive.
     */
    private fun initViews() = with(requireView()) {
        val spannable =
            SpannableString(getString(R.string.one_widget_photovoltaic_photos_label, couponAmount))
        val start = spannable.indexOf(couponAmount)
        val end = start.plus(couponAmount.length)

        spannable.setSpan(
            ForegroundColorSpan(themeService.attributes.common.colors.primary),
            start,
            end,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        photosLabelTextView.text = spannable

        finishButton.setOnClickListener {
            requireActivity().finish()
        }
    }

    private fun initRecyclerView() {
        photosAdapter =
            OneWidgetPhotovoltaicPhotosAdapter(this)
        requireView().photosRecyclerView.adapter = photosAdapter
    }

    private fun subscribeToViewModel() = with(viewModel) {
        // Seeding only when the list is empty reuses a list kept from a detail-screen round trip;
        // the posted value arrives asynchronously and reaches the observer registered below.
        if (photosLiveData.value.isNullOrEmpty()) {
            photosLiveData.postValue(getPhotosListData())
        }
        photosLiveData.observe(viewLifecycleOwner) {
            if (!it.isNullOrEmpty()) {
                hideErrorView()
                // Runs on every non-empty emission, so each update of the list can start another
                // upload of whichever item is still flagged ready.
                uploadPhoto(it)
                photosAdapter.updateData(it)
            }
        }
        uploadedPhotoLiveData.observe(viewLifecycleOwner) {
            // The pair carries the upload success flag first and the uploaded item second; the
            // copy clears the ready flag so the same item is not picked again.
            it?.let { photoState ->
                updatePhotoItem(
                    photoState.second.copy(
                        isReadyToUpload = false,
                        isUploaded = photoState.first
                    )
                )
                // Resetting to null consumes the result, so a recreated view does not replay the
                // dialog; the null value is skipped by the let above.
                uploadedPhotoLiveData.postValue(null)
                showUploadDialog(photoState.first)
            }
        }

        loadingPhotoLiveData.observe(viewLifecycleOwner) {
            if (it) {
                requireView().spinner.visible()
            } else {
                requireView().spinner.gone()
            }
            // The finish button stays disabled while an upload is running, so the activity is not
            // closed mid-upload.
            requireView().finishButton.isEnabled = !it
        }

        errorLiveData.observe(viewLifecycleOwner) { error ->
            handleError(error)
        }
    }

    private fun showUploadDialog(isSuccess: Boolean) {
        val message = if (isSuccess) {
            getString(R.string.one_widget_photovoltaic_photos_data_transferred_successfully)
        } else {
            getString(R.string.one_widget_photovoltaic_photos_data_transfer_failed)
        }

        dialog = OneDialog(requireContext()).apply {
            setTitle(getString(R.string.one_widget_photovoltaic_photos_data_transmission))
            setMessage(message)
            setPositiveButton(getString(R.string.one_widget_photovoltaic_ok_button)) {
                dismiss()
            }
            show()
        }
    }

    private fun uploadPhoto(photos: List<OneWidgetPhotovoltaicPhotoItem>) {
        // Returns without any request when no item is flagged ready.
        val photoToUpload = photos.firstOrNull { it.isReadyToUpload } ?: return
        val filesDir = requireContext().getExternalFilesDir(null)
        // The file is looked up by item id in the app's external files directory, so an item with
        // id 3 uploads 3.jpg.
        val file = File(filesDir, "${photoToUpload.id}.jpg")
        val requestFile = file.asRequestBody("image/jpeg".toMediaType())
        // The photo is sent as the multipart form field named file, with the file's own name as
        // filename.
        val filePart = MultipartBody.Part.createFormData("file", file.name, requestFile)

        viewModel.uploadPhoto(photoToUpload, args.projectId, filePart)
    }

    private fun getPhotosListData(): ArrayList<OneWidgetPhotovoltaicPhotoItem> {
        val photos = ArrayList<OneWidgetPhotovoltaicPhotoItem>()

        val titles = resources.getStringArray(R.array.one_widget_photovoltaic_photos_titles)
        val ids = resources.getIntArray(R.array.one_widget_photovoltaic_photos_ids)
        val imagesIds = listOf(
            R.drawable.one_widget_photovoltaic_photo_building,
            R.drawable.one_widget_photovoltaic_photo_floor_plans,
            R.drawable.one_widget_photovoltaic_photo_counted_mirrors,
            R.drawable.one_widget_photovoltaic_photo_brick,
            R.drawable.one_widget_photovoltaic_photo_roof_inside,
        )
        val explanations = resources.getStringArray(R.array.one_widget_photovoltaic_photos_explanations)

        // The loop length comes from the five drawables, so the titles, ids and explanations
        // arrays must each hold at least five entries, in the same order.
        for (i in imagesIds.indices) {
            photos.add(
                OneWidgetPhotovoltaicPhotoItem(
                    id = ids[i],
                    title = titles[i],
                    explanation = explanations[i],
                    imageId = imagesIds[i]
                )
            )
        }

        return photos
    }

    override fun onItemClicked(item: OneWidgetPhotovoltaicPhotoItem) {
        // Navigation is blocked only while loading is true; a null loading value still allows it.
        if (viewModel.loadingPhotoLiveData.value != true) {
            needToClearData = false
            findNavController().navigate(
                OneWidgetPhotovoltaicPhotosFragmentDirections.photosToDetail(item),
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Otherwise the flag is reset, so the next destruction clears the list unless the user
        // opens the detail screen again.
        if (needToClearData) viewModel.photosLiveData.postValue(null)
        else needToClearData = true
    }

    private fun handleError(state: PhotovoltaicState<*>) {
        when (state) {
            is PhotovoltaicState.Error -> {
                showError()
            }
            is PhotovoltaicState.Empty -> {
                // The empty-data toast appears only when the list shows no items.
                if (isNeedToShowError()) showEmptyDataToast()
            }
            is PhotovoltaicState.NetworkError -> {
                showNetworkError()
                showErrorView()
            }
            is PhotovoltaicState.NoConnectionError -> {
                showNoConnection()
                showErrorView()
            }
            else -> {}
        }
    }

    private fun showErrorView() {
        if (isNeedToShowError()) {
            requireView().errorMessageTextView.visible()
            requireView().photosRecyclerView.gone()
        }
    }

    private fun hideErrorView() {
        requireView().errorMessageTextView.gone()
        requireView().photosRecyclerView.visible()
    }

    /**
     * True only when an adapter is set and holds zero items; with no adapter the comparison is
     * null == 0, so no error view or toast is shown.
     */
    private fun isNeedToShowError() = requireView().photosRecyclerView.adapter?.itemCount == 0

    companion object {
        private const val couponAmount = "20\u20ac"
    }
}
