// Stand-in for io.anyline.plugin.ScanResult of the Anyline scanning SDK (not served): what a scan found, with the full
// frame, the cut-out part it was read from and the outline of that part.
package io.anyline.plugin;

import android.graphics.PointF;

import java.util.List;

import at.nineyards.anyline.models.AnylineImage;

public class ScanResult<T> {
    private final T result;
    private final AnylineImage fullImage;
    private final AnylineImage cutoutImage;
    private final List<PointF> outline;

    public ScanResult(T result, AnylineImage fullImage, AnylineImage cutoutImage, List<PointF> outline) {
        this.result = result;
        this.fullImage = fullImage;
        this.cutoutImage = cutoutImage;
        this.outline = outline;
    }

    public T getResult() {
        return result;
    }

    public AnylineImage getFullImage() {
        return fullImage;
    }

    public AnylineImage getCutoutImage() {
        return cutoutImage;
    }

    public List<PointF> getOutline() {
        return outline;
    }
}
