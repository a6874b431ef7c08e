/*
 * Callback adapter for the Anyline document plugin; each callback forwards to static helpers and
 * state on the DocumentScanViewUI it was built with. When a picture is taken, onTakePictureSuccess
 * runs, then onPictureCornersDetected saves the full frame and starts the transformation. For a
 * scan result, onResult saves the full and cropped images, adds them to the UI, then schedules the
 * next scan or notifies a save. Errors from a taken picture are shown with the true flag, preview
 * errors without it, and a failed take-picture call schedules a resume with no delay.
 */
package io.anyline.view;

import android.graphics.PointF;
import android.util.Log;

import at.nineyards.anyline.R;
import at.nineyards.anyline.models.AnylineImage;

import io.anyline.plugin.ScanResult;
import io.anyline.plugin.document.DocumentScanResultListener;
import io.anyline.plugin.document.DocumentScanViewPlugin;
import io.anyline.util.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Process results received from the library.
 */
class DocumentScanViewResultListener implements DocumentScanResultListener {

    /** Reference to the parent class instance. */
    final DocumentScanViewUI scanView;

    /**
     * Every callback works through this parent instance.
     */
    DocumentScanViewResultListener(final DocumentScanViewUI scanViewInstance){
        this.scanView = scanViewInstance;
    }

    /**
     * Called as soon as the picture has been recognized and the quad has been found.
     *
     * @param fullImage the full frame that triggered this callback
     * @param outline a collection with the quad corners
     */
    @Override
    public void onPictureCornersDetected(AnylineImage fullImage, List<PointF> outline) {
        // Scanning stops before the frame is saved and the transformation starts.
        this.scanView.stopScanning();
        // The full frame is written under stateFileId with the original prefix and the -Full.jpg
        // suffix. A null return is treated as a failed write.
        File fullImageFile = DocumentScanViewUI.saveImageFile(
                fullImage,
                this.scanView.stateFileId,
                "original",
                "-Full.jpg"
        );
        if(fullImageFile == null){
            // The frame is released on this path too, since it is not passed on.
            fullImage.release();
            DocumentScanViewUI.showDocumentError(
                    this.scanView,
                    DocumentScanViewPlugin.DocumentError.DOCUMENT_OUTLINE_NOT_FOUND,
                    true
            );
            // The scan goes on as after a transformed picture that could not be saved.
            DocumentScanViewUI.onTransformationDone(this.scanView, null);
            return;
        }
        // Log the image path and start the transformation
        Log.d(DocumentScanViewUI.logTag, "imagePath " + fullImageFile.getAbsolutePath());
        // The image is released once it is written to a file, because only the file is used
        // afterwards.
        fullImage.release();
        // The cast requires the library to pass an ArrayList; any other List type throws
        // ClassCastException.
        DocumentScanViewUI.startTransformation(this.scanView, fullImageFile, (ArrayList<PointF>)outline);
    }

    /**
     * Called when a picture cannot be processed because of an error from anyline.
     *
     * @param documentError contains the enum type with the current error
     */
    @Override
    public void onPictureProcessingFailure(final DocumentScanViewPlugin.DocumentError documentError) {
        // Processing errors from a taken picture use the overload with the extra true flag;
        // preview errors below do not.
        DocumentScanViewUI.showDocumentError(this.scanView, documentError, true);
    }

    /**
     * Called with the image that will be used for the transformation and processing.
     *
     * @param processImage image that was used for processing
     */
    @Override
    public void onPictureTransformed(AnylineImage processImage) {
        // Only logged; the transformed image is neither saved nor used here.
        Log.d("Callback", "onPictureTransformed");
    }

    /**
     * Called when a picture could not be transformed because of a processing error from Anyline.
     *
     * @param documentError contains the enum type with the current error
     */
    @Override
    public void onPictureTransformError(DocumentScanViewPlugin.DocumentError documentError) {
        // Only logged; no error is shown and scanning is not resumed here.
        Log.d("Callback", "onPictureTransformError: " + documentError.name());
    }

    /**
     * Called once the takePicture call did not fail.
     * The scan results will be received using different callbacks.
     */
    @Override
    public void onTakePictureSuccess(){
        DocumentScanViewUI.showProcessingPicture(this.scanView);
    }

    /**
     * Called when taking a picture failed.
     *
     * @param throwable the cause of the failure
     */
    @Override
    public void onTakePictureError(final Throwable throwable){
        Log.d("Callback", "onTakePictureError: " + throwable.getMessage());
        // The failure is logged together with the original throwable, and scanning, stopped for
        // the picture, starts again.
        Log.e(DocumentScanViewUI.logTag, "onTakePictureError", throwable);
        // A delay of 0 resumes scanning as soon as the scheduled task runs.
        DocumentScanViewUI.scheduleResume(this.scanView, 0);
    }

    /** Called when a document outline was detected; the outline is not handled here.
     *  @param outline a list with all the quad corners
     */
    @Override
    public boolean onDocumentOutlineDetected(List<PointF> outline, boolean isBlurry){
        // Always returns false; the outline and blur flag are not used here.
        return false;
    }

    /**
     * Triggered once Anyline reports to have found a result.
     *
     * @param scanResult the scan result with the full and the cropped image
     */
    @Override
    public void onResult(ScanResult<AnylineImage> scanResult) {
        // Scanning stops first. If there is no cropped image, it stays stopped and nothing is
        // saved or scheduled. The cropped image may be replaced by a resized copy before saving.
        this.scanView.stopScanning();
        // Get images and results
        AnylineImage fullImage = scanResult.getFullImage();
        AnylineImage croppedImage = scanResult.getResult();
        // The outline reaches the UI unchanged, together with the saved paths.
        List<PointF> outline = scanResult.getOutline();
        // Only continue if there is a cropped image
        if(croppedImage != null){
            // Check if images should be reduced in size
            croppedImage = FileUtil.resizeImage(this.scanView.config, croppedImage);
            // Create files
            File fullImageFile = DocumentScanViewUI.saveImageFile(
                    fullImage,
                    this.scanView.stateFileId,
                    "original",
                    "-Full.jpg"
            );
            // The cropped image uses the same stateFileId as the full one, so the pair shares one
            // id and differs in prefix and suffix.
            File croppedImageFile = DocumentScanViewUI.saveImageFile(
                    croppedImage,
                    this.scanView.stateFileId,
                    "transformed",
                    "-Transformed.jpg"
            );
            // Both images are released only after both files have been written.
            fullImage.release();
            // croppedImage now refers to what resizeImage returned, so that image is the one
            // released.
            croppedImage.release();
            // Add image paths and show success message
            if(fullImageFile != null && croppedImageFile != null){
                // Both paths are required; a single failed save keeps the pair out of the UI.
                DocumentScanViewUI.addPictureToUI(this.scanView, fullImageFile.getAbsolutePath(), croppedImageFile.getAbsolutePath(), outline);
            }else{
                // A failure to save either file is reported as DOCUMENT_OUTLINE_NOT_FOUND.
                DocumentScanViewUI.showDocumentError(
                        this.scanView,
                        DocumentScanViewPlugin.DocumentError.DOCUMENT_OUTLINE_NOT_FOUND,
                        true
                );
            }
            // The scan count is updated even when saving failed.
            this.scanView.updateScanCount();
            // Start next scan or finish
            if(this.scanView.config.getScanMode() == DocumentScanViewEnums.ScanMode.MULTIPLE_PAGES){
                // In multiple-pages mode, scanning resumes after the resource-defined delay.
                // Otherwise the result is handed over through notifySave.
                DocumentScanViewUI.scheduleResume(this.scanView, this.scanView.getResources().getInteger(R.integer.delay_after_successful_scan));
            }else{
                this.scanView.notifySave();
            }
        }
    }

    /**
     * Called when a preview frame could not be processed.
     *
     * @param documentError contains the enum type with the current error
     */
    @Override
    public void onPreviewProcessingFailure(DocumentScanViewPlugin.DocumentError documentError) {
        // Preview errors use the two-argument overload.
        DocumentScanViewUI.showDocumentError(this.scanView, documentError);
    }

    /**
     * Successful preview frames need no handling.
     */
    @Override
    public void onPreviewProcessingSuccess(AnylineImage processImage) {}
}
