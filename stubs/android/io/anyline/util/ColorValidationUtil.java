// Stand-in for io.anyline.util.ColorValidationUtil of the Anyline scanning SDK (not served): checks a colour given as
// hex digits without '#', such as "007acc" or "80007acc".
package io.anyline.util;

import android.content.Context;
import android.graphics.Color;

public final class ColorValidationUtil {
    private ColorValidationUtil() {}

    public static boolean isColorValid(Context context, String colorHex) {
        try {
            Color.parseColor("#" + colorHex);
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
