package de.galsator.endiosone.foundation.pdf.controller

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import de.galsator.endiosone.foundation.common.result.OneResult
import de.galsator.endiosone.foundation.logging.OneLogger
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.lang.ref.WeakReference
import java.nio.channels.FileChannel

/**
 * The PDFController is responsible for handling common tasks related to presented PDF files.
 */
class OneMediaPdfController(
    private val logger: OneLogger
) {

    // ----- ATTRIBUTES ------------------------------------------------------------------------ //

    private var activityRef: WeakReference<Activity> = WeakReference(null)

    private val logTag = OneMediaPdfController::class.java.simpleName

    // ----- ACTIONS --------------------------------------------------------------------------- //

    /**
     * This method must be called before interacting with the controller.
     *
     * - This method must be called everytime (!) the activity is destroyed and recreated.
     */
    fun setup(activity: Activity) {
        // A weak reference does not keep the activity alive, so after recreation the old one is
        // gone and this must be called again.
        activityRef = WeakReference(activity)
    }

    fun release() {
        // Until setup is called again, share, download and handlePdfDownload return an error
        // result.
        activityRef.clear()
    }

    /**
     * Shares the PDF File.
     */
    fun share(file: File?, chooserMessage: CharSequence): OneResult<Boolean> {

        // Returns an error result instead of throwing when no activity is held or it has been
        // collected.
        val activity = activityRef.get() ?: return OneResult.Error(
            exception = null,
            message = "Activity is not set, please make sure " +
                    "you've called setup(activity) method before sharing."
        )

        if (file != null) {
            logger.d(logTag, "pdfFile: ${file.absolutePath}")
            logger.d(logTag, "packageName: ${activity.packageName}")
            return file.share(activity, chooserMessage)
        }

        return OneResult.Error(null, "File is null, can't be shared")
    }

    /**
     * Starts the document creation flow for downloading the PDF File.
     */
    fun download(file: File?, requestCode: Int): OneResult<Boolean> {

        val activity = activityRef.get() ?: return OneResult.Error(
            exception = null,
            message = "Activity is not set, please make sure " +
                    "you've called setup(activity) method before dowloading."
        )

        if (file != null) {
            logger.d(logTag, "pdfFile: ${file.absolutePath}")
            logger.d(logTag, "packageName: ${activity.packageName}")
            return file.download(activity, requestCode)
        }

        return OneResult.Error(null, "File is null, can't be downloaded")
    }

    /**
     * Handles the PDF download by copying the file to the given Uri.
     */
    fun handlePdfDownload(uri: Uri, file: File?): OneResult<Boolean> {

        val activity = activityRef.get() ?: return OneResult.Error(
            exception = null,
            message = "Activity is not set, please make sure " +
                    "you've called setup(activity) method before handling download."
        )

        if (file == null) {
            return OneResult.Error(null, "File is null, pdf download can't be handled")
        }

        try {

            val inputChannel: FileChannel = FileInputStream(file).channel
            // Mode "w" opens the target for writing, and a null descriptor ends with an error
            // result.
            val descriptor = activity.contentResolver.openFileDescriptor(uri, "w")
                ?: return OneResult.Error(null, "No File descriptor found by uri = $uri")

            descriptor.use { pfd ->
                FileOutputStream(pfd.fileDescriptor).use { output ->
                    output.channel.transferFrom(inputChannel, 0, inputChannel.size())
                }
            }

            return OneResult.Success(data = true)

        } catch (e: IOException) {
            // Only IOException is caught; other exceptions propagate to the caller.
            logger.d(logTag, "failed to load PDF: $e")
            return OneResult.Error(
                exception = e,
                message = "Failed to download PDF due to exception."
            )
        }
    }

    // ----- HELPER EXTENSION METHODS ---------------------------------------------------------- //

    companion object {

        /**
         * Starts a share chooser for this file.
         *
         * The file is exposed via a FileProvider whose authority is the activity's package name.
         *
         * @param activity the activity, which starts the intent.
         * @param chooserMessage the title of the intent chooser dialog.
         */
        fun File.share(
            activity: Activity,
            chooserMessage: CharSequence
        ): OneResult<Boolean> {

            // Requires a FileProvider declared with the package name as its authority and with
            // paths covering this file, otherwise this throws.
            val pdfUri: Uri = FileProvider.getUriForFile(
                activity,
                activity.packageName,
                this
            )

            val intent = Intent()
            intent.action = Intent.ACTION_SEND
            intent.type = "application/pdf"
            intent.putExtra(Intent.EXTRA_STREAM, pdfUri)
            // Lets the app picked in the chooser read the content Uri.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

            ContextCompat.startActivity(activity, Intent.createChooser(intent, chooserMessage), null)

            // Success means the chooser was started, not that the file was shared.
            return OneResult.Success(data = true)
        }

        /**
         * Starts a create document intent for this file.
         *
         * @param activity the activity, which starts the intent.
         * @param requestCode the request code, which needs to be unique in the context of this
         * activity.
         */
        fun File.download(
            activity: Activity,
            requestCode: Int
        ): OneResult<Boolean> {

            val intent = Intent(Intent.ACTION_CREATE_DOCUMENT).apply {
                addCategory(Intent.CATEGORY_OPENABLE)
                type = "application/pdf"
                // Suggests the file's own name as the default document name.
                putExtra(Intent.EXTRA_TITLE, name)
            }

            // The chosen Uri comes back in the activity result under requestCode and should be
            // handed to handlePdfDownload.
            ActivityCompat.startActivityForResult(activity, intent, requestCode, null)

            return OneResult.Success(data = true)
        }
    }
}
