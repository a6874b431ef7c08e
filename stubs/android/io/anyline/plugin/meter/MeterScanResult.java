// Stand-in for io.anyline.plugin.meter.MeterScanResult of the Anyline scanning SDK (not served): the reading or serial
// number read from a meter, with its cut-out image.
package io.anyline.plugin.meter;

import android.graphics.PointF;

import java.util.List;

import at.nineyards.anyline.models.AnylineImage;
import io.anyline.plugin.ScanResult;

public class MeterScanResult extends ScanResult<String> {
    public MeterScanResult(String result, AnylineImage fullImage, AnylineImage cutoutImage, List<PointF> outline) {
        super(result, fullImage, cutoutImage, outline);
    }
}
