/*
 * Builds the navigation action from the report editor to the final page. actionEditToReportFinal
 * makes an empty action, setIsReportSent records the flag in a map, and getArguments copies the
 * flag into a fresh Bundle each time navigation asks for it.
 */
package de.galsator.endiosone.oneWidgetReport.ui.report.fragment;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import de.galsator.endiosone.oneWidgetReport.R;

import java.util.HashMap;

/**
 * The action that leaves the report pages for the final page, with the "isReportSent" flag the
 * final page reads.
 */
public class EditReportFragmentDirections {
    private EditReportFragmentDirections() {
    }

    public static ActionEditToReportFinal actionEditToReportFinal() {
        return new ActionEditToReportFinal();
    }

    public static class ActionEditToReportFinal implements NavDirections {
        private final HashMap arguments = new HashMap();

        private ActionEditToReportFinal() {
        }

        @SuppressWarnings("unchecked")
        public ActionEditToReportFinal setIsReportSent(boolean isReportSent) {
            // Returns the action itself, so the setter can be chained onto
            // actionEditToReportFinal().
            this.arguments.put("isReportSent", isReportSent);
            return this;
        }

        @Override
        @SuppressWarnings("unchecked")
        public Bundle getArguments() {
            Bundle __result = new Bundle();
            // Without a setIsReportSent call the bundle has no key, and the final page then reads
            // false.
            if (this.arguments.containsKey("isReportSent")) {
                boolean isReportSent = (boolean)this.arguments.get("isReportSent");
                __result.putBoolean("isReportSent", isReportSent);
            }
            return __result;
        }

        @Override
        public int getActionId() {
            // The action id from the module's resources that the navigation graph uses for this
            // route.
            return R.id.action_edit_to_report_final;
        }
    }
}
