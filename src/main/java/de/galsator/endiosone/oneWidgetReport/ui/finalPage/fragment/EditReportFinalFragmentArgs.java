/*
 * Reads the final page's arguments from a navigation bundle into a map and hands back the flag;
 * because the constructor is private, fromBundle is the only way to build one.
 */
package de.galsator.endiosone.oneWidgetReport.ui.finalPage.fragment;

import android.os.Bundle;

import androidx.navigation.NavArgs;

import java.util.HashMap;

/**
 * Arguments of the final page: the boolean "isReportSent", false when not given (the intro's way
 * to this page for an invalid config).
 */
public class EditReportFinalFragmentArgs implements NavArgs {
    private final HashMap arguments = new HashMap();

    private EditReportFinalFragmentArgs() {
    }

    @SuppressWarnings("unchecked")
    public static EditReportFinalFragmentArgs fromBundle(Bundle bundle) {
        EditReportFinalFragmentArgs __result = new EditReportFinalFragmentArgs();
        // Sets the bundle's class loader to this class's loader before any value is read.
        bundle.setClassLoader(EditReportFinalFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("isReportSent")) {
            boolean isReportSent;
            isReportSent = bundle.getBoolean("isReportSent");
            __result.arguments.put("isReportSent", isReportSent);
        } else {
            // A missing key stores false, so the map always holds the flag after fromBundle.
            __result.arguments.put("isReportSent", false);
        }
        return __result;
    }

    public boolean getIsReportSent() {
        // Unboxes the stored Boolean; fromBundle has always put it there.
        return (boolean)this.arguments.get("isReportSent");
    }
}
