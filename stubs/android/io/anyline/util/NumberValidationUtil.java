// Stand-in for io.anyline.util.NumberValidationUtil of the Anyline scanning SDK (not served): reads a number and keeps
// it within bounds.
package io.anyline.util;

public final class NumberValidationUtil {
    private NumberValidationUtil() {}

    /** The number in text, raised to min or lowered to max where it lies outside; text that is no number gives min. */
    public static double getValidNumber(String text, double min, double max) {
        double value;
        try {
            value = Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return min;
        }
        return Math.max(min, Math.min(max, value));
    }
}
