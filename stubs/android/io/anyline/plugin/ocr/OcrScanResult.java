// Stand-in for io.anyline.plugin.ocr.OcrScanResult of the Anyline scanning SDK (not served): the text read from a frame.
package io.anyline.plugin.ocr;

import android.graphics.PointF;

import java.util.List;

import at.nineyards.anyline.models.AnylineImage;
import io.anyline.plugin.ScanResult;

public class OcrScanResult extends ScanResult<String> {
    public OcrScanResult(String result, AnylineImage fullImage, AnylineImage cutoutImage, List<PointF> outline) {
        super(result, fullImage, cutoutImage, outline);
    }
}
