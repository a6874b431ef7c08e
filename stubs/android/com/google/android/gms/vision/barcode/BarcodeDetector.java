/*
 * Stand-in for play-services-vision's BarcodeDetector (replaces com.google.android.gms:play-services-vision):
 * decodes the barcodes in a frame by handing the frame's light levels on to ZXing (com.google.zxing:core).
 * Each barcode is keyed by its text, so the same code in later frames keeps its id; its value format
 * is ZXing's reading of the text (a link, a geo: point, else plain text).
 */
package com.google.android.gms.vision.barcode;

import android.content.Context;
import android.util.SparseArray;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.client.result.GeoParsedResult;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ParsedResultType;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;

import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

public final class BarcodeDetector extends Detector<Barcode> {
    private final Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);

    private BarcodeDetector(int formats) {
        // Only the QR_CODE bit becomes a hint; any other set of bits leaves ZXing to try every
        // format, unlike the real detector, which keeps to the formats asked for.
        if ((formats & Barcode.QR_CODE) != 0) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        }
    }

    @Override
    public SparseArray<Barcode> detect(Frame frame) {
        SparseArray<Barcode> barcodes = new SparseArray<>();
        ByteBuffer data = frame.getGrayscaleImageData();
        byte[] luminance = new byte[data.remaining()];
        data.duplicate().get(luminance);
        int width = frame.getWidth();
        int height = frame.getHeight();
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(
                new PlanarYUVLuminanceSource(luminance, width, height, 0, 0, width, height, false)));
        Result[] results;
        try {
            results = new GenericMultipleBarcodeReader(new MultiFormatReader()).decodeMultiple(image, hints);
        } catch (NotFoundException e) {
            return barcodes;
        }
        for (Result result : results) {
            ParsedResult parsed = ResultParser.parseResult(result);
            Barcode barcode;
            if (parsed.getType() == ParsedResultType.GEO) {
                GeoParsedResult geo = (GeoParsedResult) parsed;
                barcode = new Barcode(result.getText(), parsed.getDisplayResult(), Barcode.GEO,
                        new Barcode.GeoPoint(geo.getLatitude(), geo.getLongitude()));
            } else {
                // Only URL, GEO and TEXT are set here, whereas the real detector also reports
                // kinds such as EMAIL, PHONE and WIFI.
                int format = parsed.getType() == ParsedResultType.URI ? Barcode.URL : Barcode.TEXT;
                barcode = new Barcode(result.getText(), parsed.getDisplayResult(), format, null);
            }
            barcodes.put(result.getText().hashCode(), barcode);
        }
        return barcodes;
    }

    public static class Builder {
        private int formats = Barcode.ALL_FORMATS;

        /**
         * The context is ignored in this stub.
         */
        public Builder(Context context) {
        }

        public Builder setBarcodeFormats(int formats) {
            this.formats = formats;
            return this;
        }

        public BarcodeDetector build() {
            return new BarcodeDetector(formats);
        }
    }
}
