// Stand-in for io.anyline.plugin.barcode.BarcodeScanResult of the Anyline scanning SDK (not served): the barcodes
// decoded from a frame.
package io.anyline.plugin.barcode;

import android.graphics.PointF;

import java.util.List;

import at.nineyards.anyline.models.AnylineImage;
import io.anyline.plugin.ScanResult;

public class BarcodeScanResult extends ScanResult<List<Barcode>> {
    public BarcodeScanResult(List<Barcode> result, AnylineImage fullImage, AnylineImage cutoutImage, List<PointF> outline) {
        super(result, fullImage, cutoutImage, outline);
    }
}
