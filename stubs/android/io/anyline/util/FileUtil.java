// Stand-in for io.anyline.util.FileUtil of the Anyline scanning SDK (not served): saves scanned pages as JPEG files
// and scales them down to the size the document scanner's settings ask for.
package io.anyline.util;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import at.nineyards.anyline.models.AnylineImage;
import io.anyline.view.DocumentScanViewConfig;

public final class FileUtil {
    private FileUtil() {}

    /** Writes the image to dir/fileName as JPEG; null when it cannot be written. */
    public static File saveImage(File dir, String fileName, AnylineImage image) {
        if (!dir.isDirectory() && !dir.mkdirs()) return null;
        File file = new File(dir, fileName);
        try (OutputStream out = new FileOutputStream(file)) {
            if (!image.getBitmap().compress(Bitmap.CompressFormat.JPEG, 95, out)) return null;
        } catch (IOException e) {
            Log.w("FileUtil", "cannot write " + file, e);
            return null;
        }
        return file;
    }

    /**
     * The image scaled so that its longer side is at most the size the chosen option allows (small, medium, large
     * or custom); an image within that size, or the option not to reduce, keeps the image as it is.
     */
    public static AnylineImage resizeImage(DocumentScanViewConfig config, AnylineImage image) {
        int maxSize;
        switch (config.getReducePictureSizeOption()) {
            case SMALL:
                maxSize = config.getReducePictureSize_maxSizeSmall();
                break;
            case MEDIUM:
                maxSize = config.getReducePictureSize_maxSizeMedium();
                break;
            case LARGE:
                maxSize = config.getReducePictureSize_maxSizeLarge();
                break;
            case CUSTOM:
                maxSize = config.getReducePictureSize_maxSizeCustom();
                break;
            default:
                return image;
        }
        Bitmap bitmap = image.getBitmap();
        int longSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (maxSize <= 0 || longSide <= maxSize) return image;
        double scale = (double) maxSize / longSide;
        int width = Math.max(1, (int) Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, (int) Math.round(bitmap.getHeight() * scale));
        return new AnylineImage(Bitmap.createScaledBitmap(bitmap, width, height, true));
    }
}
