// Stand-in for io.anyline.plugin.document.DocumentScanViewPlugin of the Anyline scanning SDK (not served): runs a
// document scan in a ScanView, looking for pages of the given width-to-height ratios. Recognising a page needs the
// SDK initialised with an accepted licence, which the stand-in's licence check never gives.
package io.anyline.plugin.document;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

import at.nineyards.anyline.models.AnylineImage;
import io.anyline.AnylineSDK;
import io.anyline.plugin.AbstractScanViewPlugin;
import io.anyline.plugin.ScanResult;
import io.anyline.view.ScanViewPluginConfig;

public class DocumentScanViewPlugin extends AbstractScanViewPlugin<ScanResult<AnylineImage>> {

    /** What kept a frame from giving a page; the order is the order of the scanner UI's messages. */
    public enum DocumentError {
        DOCUMENT_OUTLINE_NOT_FOUND,
        DOCUMENT_SKEW_TOO_HIGH,
        IMAGE_TOO_BRIGHT,
        IMAGE_TOO_DARK,
        DOCUMENT_NOT_SHARP,
        SHAKE_DETECTED,
        DOCUMENT_BOUNDS_OUTSIDE_OF_TOLERANCE,
        DOCUMENT_RATIO_OUTSIDE_OF_TOLERANCE,
        UNKNOWN
    }

    /** Paper formats in portrait, as short side divided by long side. */
    public enum DocumentRatio {
        DIN_AX_PORTRAIT(1 / Math.sqrt(2)),
        COMPLIMENTS_SLIP_PORTRAIT(99.0 / 210.0),
        BUSINESS_CARD_PORTRAIT(55.0 / 85.0),
        LETTER_PORTRAIT(8.5 / 11.0);

        private final double ratio;

        DocumentRatio(double ratio) {
            this.ratio = ratio;
        }

        public double getRatio() {
            return ratio;
        }
    }

    /**
     * Only stored: nothing in this stub reads these settings, which the Anyline SDK applies.
     */
    private List<Double> documentRatios;
    private Double maxDocumentRatioDeviation;
    private boolean postProcessingEnabled;

    public DocumentScanViewPlugin(Context context, ScanViewPluginConfig config, String id) {
        super(context, config, id);
    }

    public void setDocumentRatios(Double... ratios) {
        documentRatios = Arrays.asList(ratios);
    }

    public void setMaxDocumentRatioDeviation(Double deviation) {
        maxDocumentRatioDeviation = deviation;
    }

    public void setPostProcessingEnabled(boolean enabled) {
        postProcessingEnabled = enabled;
    }

    /** Looks for the page's corners in the current frame: the document analysis runs only behind the licence. */
    public void triggerPictureCornerDetection() {
        // Beyond this check the stub does nothing: no corners are sought and no listener is
        // called, unlike the Anyline SDK.
        if (!AnylineSDK.isInitialized()) throw new IllegalStateException("AnylineSDK has no accepted licence");
    }
}
