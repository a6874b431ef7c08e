// Stand-in for io.anyline.plugin.document.DocumentScanResultListener of the Anyline scanning SDK (not served): the
// steps of a document scan, from the outline found in the preview to the cropped page.
package io.anyline.plugin.document;

import android.graphics.PointF;

import java.util.List;

import at.nineyards.anyline.models.AnylineImage;
import io.anyline.plugin.ScanResult;
import io.anyline.plugin.ScanResultListener;

public interface DocumentScanResultListener extends ScanResultListener<ScanResult<AnylineImage>> {
    void onPreviewProcessingSuccess(AnylineImage processImage);

    void onPreviewProcessingFailure(DocumentScanViewPlugin.DocumentError documentError);

    void onPictureProcessingFailure(DocumentScanViewPlugin.DocumentError documentError);

    boolean onDocumentOutlineDetected(List<PointF> outline, boolean isBlurry);

    void onTakePictureSuccess();

    void onTakePictureError(Throwable throwable);

    void onPictureCornersDetected(AnylineImage fullImage, List<PointF> outline);

    void onPictureTransformed(AnylineImage processImage);

    void onPictureTransformError(DocumentScanViewPlugin.DocumentError documentError);
}
