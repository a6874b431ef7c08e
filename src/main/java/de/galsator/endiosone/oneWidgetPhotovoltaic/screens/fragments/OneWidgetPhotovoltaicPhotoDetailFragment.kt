/*
 * Shows one photo item's image and explanation and lets the user take a photo for that item with
 * the camera. The OK button goes through the permission-check extension, which calls takePhoto
 * only once CAMERA is granted. takePhoto sends a capture intent that writes to a file named after
 * the item's id. When the capture succeeds, onActivityResult marks the item ready to upload, hands
 * it to the view model and pops back. Permission results are forwarded to the extension, which
 * chooses between takePhoto, the denied toast and the never-ask-again toast.
 */
package de.galsator.endiosone.oneWidgetPhotovoltaic.screens.fragments

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import android.widget.Toast

import androidx.core.content.FileProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import de.galsator.endiosone.foundation.views.OneButton
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.oneWidgetPhotovoltaic.R
import de.galsator.endiosone.oneWidgetPhotovoltaic.model.OneWidgetPhotovoltaicPhotoItem

import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.OnPermissionDenied

import java.io.File

class OneWidgetPhotovoltaicPhotoDetailFragment : OneWidgetPhotovoltaicBaseFragment() {

    companion object {
        /**
         * Only a capture result carrying this request code is handled in onActivityResult.
         */
        private const val TAKE_PICTURE_CODE = 1
    }

    override fun layoutId(): Int {
        return R.layout.one_widget_photovoltaic_photo_detail_fragment
    }

    private val args: OneWidgetPhotovoltaicPhotoDetailFragmentArgs by navArgs()
    /**
     * The item is read from args on first use and then kept, so the flag set in onActivityResult
     * is on the same instance passed to the view model.
     */
    private val photoItem by lazy { args.photoItem }
    private lateinit var imageUri: Uri

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        args.photoItem.let {
            requireView().findViewById<ImageView>(R.id.photoImageView).setImageResource(it.imageId)
            requireView().findViewById<OneTextView>(R.id.photoTextView).text = it.explanation
            requireView().findViewById<OneButton>(R.id.okButton).background = requireContext().getDrawable(R.drawable.one_widget_photovoltaic_transparent_button_bg)
            requireView().findViewById<OneButton>(R.id.okButton).setOnClickListener {
                takePhotoWithPermissionCheck()
            }
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled capture leaves the item unchanged and keeps the screen open.
        if (requestCode == TAKE_PICTURE_CODE && resultCode == Activity.RESULT_OK) {

            photoItem.isReadyToUpload = true
            viewModel.updatePhotoItem(photoItem)

            findNavController().popBackStack()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards to the permissions dispatcher extension
        onRequestPermissionsResult(requestCode, grantResults)
    }

    @NeedsPermission(Manifest.permission.CAMERA)
    fun takePhoto() {
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // Because the item id is the file name, a second photo for the same item overwrites the
        // first file.
        val file = File(requireContext().getExternalFilesDir(null),"${photoItem.id}.jpg")
        // The authority is the package name, and getUriForFile throws unless a FileProvider with
        // that authority is declared.
        imageUri = FileProvider.getUriForFile(
            requireContext(),
            requireContext().packageName!!,
            file)
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
        startActivityForResult(takePictureIntent, TAKE_PICTURE_CODE)
    }

    @OnPermissionDenied(Manifest.permission.CAMERA)
    fun onCameraDenied() {
        Toast.makeText(context, "Camera permission denied", Toast.LENGTH_SHORT).show()
    }

    @OnNeverAskAgain(Manifest.permission.CAMERA)
    fun onCameraNeverAskAgain() {
        Toast.makeText(context, "Never ask again selected", Toast.LENGTH_SHORT).show()
    }

}
