package de.galsator.endiosone.oneWidgetBikeRenting.core;

import android.content.Context;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import androidx.core.content.ContextCompat;

import de.galsator.endiosone.oneWidgetBikeRenting.R;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Helper class that offers common used methods
 */
public class OneWidgetBikeRentingCommonHelper {
    private static final String TAG = OneWidgetBikeRentingCommonHelper.class.getSimpleName();

    private static final SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");


    /**
     * Creates a file which can be linked to an image-file
     *
     * @param context The application context
     *
     * @return A file object for the new image
     *
     * @throws IOException An exception throws when creating a file has failed
     */
    public static File createImageFile(Context context) throws IOException {
        // Locale.GERMANY keeps the digits of the yyyyMMdd_HHmmss name the same on any device
        // locale. Two calls within the same second produce the same file name.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.GERMANY).format(new Date());
        File folder = getImagesFolder(context);
        if (!folder.exists()) {
            folder.mkdirs();
        }

        // This only builds the path; no file is created on disk here.
        return new File(folder, timeStamp + ".jpg");
    }

    /**
     * Prefers the app's external Pictures directory, in a subfolder named after the app, and falls
     * back to internal storage. The fallback folder is not created here.
     */
    public static File getImagesFolder(Context context){
        File folder;
        if (isExternalStorageReadable() && isExternalStorageWritable()) {
            folder = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), context.getString(R.string.app_name));
            folder.mkdirs();
        } else {
            folder = new File(context.getFilesDir(), context.getString(R.string.app_name));
        }
        return folder;
    }

    /**
     * Checks if external storage is available for read and write
     *
     * @return True if external storage is available for read/write
     */
    public static boolean isExternalStorageWritable() {
        // MEDIA_MOUNTED_READ_ONLY counts as not writable.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Checks if external storage is available to at least read
     *
     * @return True if external storage is available to at least read
     */
    public static boolean isExternalStorageReadable() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }

    public static Drawable getColoredDrawable(Context context, int drawableId, int color) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableId);
        // Multiply and add are both color, so each channel becomes src*c/255 + c, clamped to 255.
        // With 0x00FF00 every pixel ends up 0x00FF00: red and blue go to 0 and green saturates.
        // Alpha is unchanged.
        LightingColorFilter filter = new LightingColorFilter(color, color);

        // A null drawable is returned to the caller as is.
        if(drawable != null) {
            drawable.setColorFilter(filter);
        }

        return drawable;
    }
}
