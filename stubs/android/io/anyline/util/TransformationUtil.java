// Stand-in for io.anyline.util.TransformationUtil of the Anyline scanning SDK (not served): straightens a photographed
// page, given its four corners, into an upright rectangle.
package io.anyline.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

public final class TransformationUtil {
    private TransformationUtil() {}

    /**
     * Reads the image at inputPath, maps the quad of corners (top left, top right, bottom right, bottom left) onto a
     * rectangle as wide and as high as the quad's longer edges, and writes that rectangle to outputPath as JPEG.
     */
    public static void doTransformation(List<PointF> corners, String inputPath, String outputPath) {
        Bitmap source = BitmapFactory.decodeFile(inputPath);
        if (source == null || corners.size() != 4) {
            Log.w("TransformationUtil", "cannot transform " + inputPath);
            return;
        }
        PointF topLeft = corners.get(0), topRight = corners.get(1), bottomRight = corners.get(2), bottomLeft = corners.get(3);
        int width = Math.max(1, Math.round(Math.max(distance(topLeft, topRight), distance(bottomLeft, bottomRight))));
        int height = Math.max(1, Math.round(Math.max(distance(topLeft, bottomLeft), distance(topRight, bottomRight))));
        Matrix matrix = new Matrix();
        matrix.setPolyToPoly(
                new float[]{topLeft.x, topLeft.y, topRight.x, topRight.y, bottomRight.x, bottomRight.y, bottomLeft.x, bottomLeft.y}, 0,
                new float[]{0, 0, width, 0, width, height, 0, height}, 0, 4);
        Bitmap page = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(page).drawBitmap(source, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        try (OutputStream out = new FileOutputStream(outputPath)) {
            page.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (IOException e) {
            Log.w("TransformationUtil", "cannot write " + outputPath, e);
        }
        source.recycle();
        page.recycle();
    }

    private static float distance(PointF a, PointF b) {
        return (float) Math.hypot(a.x - b.x, a.y - b.y);
    }
}
