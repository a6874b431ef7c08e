// Stand-in for at.nineyards.anyline.models.AnylineImage of the Anyline scanning SDK (not served): a camera frame or a
// part of one, held as a Bitmap.
package at.nineyards.anyline.models;

import android.graphics.Bitmap;

public class AnylineImage {
    private final Bitmap bitmap;

    public AnylineImage(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /** Frees the image's pixels once it is no longer needed. */
    public void release() {
        if (bitmap != null) bitmap.recycle();
    }
}
