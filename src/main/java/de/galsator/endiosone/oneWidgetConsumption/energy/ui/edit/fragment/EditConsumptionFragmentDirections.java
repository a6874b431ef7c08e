/*
 * Builds the navigation actions that leave the consumption edit screen, through two static
 * factories. OpenEditConsumptionSuccess carries a long "startDate" and a boolean "isUpdated". It
 * writes them into its argument Bundle under the keys and types that
 * EditConsumptionFinalFragmentArgs.fromBundle requires, so that Bundle passes its checks.
 * ActionEditToHelp carries a long "widgetId". Each class keeps its values boxed in a private map,
 * lets setters change them in place, and builds a fresh Bundle on every getArguments call.
 * Equality and hash also include the action id.
 */
package de.galsator.endiosone.oneWidgetConsumption.energy.ui.edit.fragment;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import de.galsator.endiosone.oneWidgetConsumption.energy.R;

import java.util.HashMap;

public class EditConsumptionFragmentDirections {
    private EditConsumptionFragmentDirections() {
    }

    /**
     * Takes both values at creation, so the Bundle from getArguments always contains both required
     * keys.
     */
    public static OpenEditConsumptionSuccess openEditConsumptionSuccess(long startDate,
            boolean isUpdated) {
        return new OpenEditConsumptionSuccess(startDate, isUpdated);
    }

    public static ActionEditToHelp actionEditToHelp(long widgetId) {
        return new ActionEditToHelp(widgetId);
    }

    public static class ActionEditToHelp implements NavDirections {
        /**
         * The only constructor fills "widgetId", so getWidgetId's unboxing always finds a Long.
         */
        private final HashMap arguments = new HashMap();

        private ActionEditToHelp(long widgetId) {
            this.arguments.put("widgetId", widgetId);
        }

        /**
         * Mutates this instance and returns it for chaining. Bundles handed out earlier are
         * separate copies and keep the old value.
         */
        public ActionEditToHelp setWidgetId(long widgetId) {
            this.arguments.put("widgetId", widgetId);
            return this;
        }

        @Override
        @SuppressWarnings("unchecked")
        public Bundle getArguments() {
            Bundle __result = new Bundle();
            if (this.arguments.containsKey("widgetId")) {
                long widgetId = (long)this.arguments.get("widgetId");
                __result.putLong("widgetId", widgetId);
            }
            return __result;
        }

        @Override
        public int getActionId() {
            // This action carries the same widgetId payload as the chart screen's help action and
            // differs from it by this id and by its class.
            return R.id.action_edit_to_help;
        }

        @SuppressWarnings("unchecked")
        public long getWidgetId() {
            return (long)this.arguments.get("widgetId");
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            ActionEditToHelp that = (ActionEditToHelp)object;
            if (this.arguments.containsKey("widgetId") != that.arguments.containsKey("widgetId")) {
                return false;
            }
            if (getWidgetId() != that.getWidgetId()) {
                return false;
            }
            if (getActionId() != that.getActionId()) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            int result = 1;
            // XOR of the high and low 32-bit halves. For widgetId 4294967297 both halves are 1,
            // giving 0, so the hash is 31 * 31 + actionId = 961 + actionId.
            result = 31 * result + (int)(getWidgetId() ^ (getWidgetId() >>> 32));
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            return "ActionEditToHelp(actionId=" + getActionId() + "){"
                + "widgetId=" + getWidgetId()
                + "}";
        }
    }

    public static class OpenEditConsumptionSuccess implements NavDirections {
        /**
         * Holds "startDate" as a boxed Long and "isUpdated" as a boxed Boolean. Both are set in
         * the constructor and may be replaced by the setters.
         */
        private final HashMap arguments = new HashMap();

        private OpenEditConsumptionSuccess(long startDate, boolean isUpdated) {
            this.arguments.put("startDate", startDate);
            this.arguments.put("isUpdated", isUpdated);
        }

        /**
         * Both setters return this, so calls can be chained before navigating. A value changed
         * here shows up only in Bundles built afterwards.
         */
        public OpenEditConsumptionSuccess setStartDate(long startDate) {
            this.arguments.put("startDate", startDate);
            return this;
        }

        public OpenEditConsumptionSuccess setIsUpdated(boolean isUpdated) {
            this.arguments.put("isUpdated", isUpdated);
            return this;
        }

        @Override
        @SuppressWarnings("unchecked")
        public Bundle getArguments() {
            // A new Bundle is built on each call from the current map contents. Both keys are
            // present for every instance, so both branches run.
            Bundle __result = new Bundle();
            if (this.arguments.containsKey("startDate")) {
                long startDate = (long)this.arguments.get("startDate");
                // Written with putLong so that EditConsumptionFinalFragmentArgs.fromBundle reads
                // it back with getLong unchanged.
                __result.putLong("startDate", startDate);
            }
            if (this.arguments.containsKey("isUpdated")) {
                boolean isUpdated = (boolean)this.arguments.get("isUpdated");
                // Written with putBoolean to match getBoolean on the receiving side. Because the
                // key is present, false arrives as a real value and is not taken as absent.
                __result.putBoolean("isUpdated", isUpdated);
            }
            return __result;
        }

        @Override
        public int getActionId() {
            return R.id.open_edit_consumption_success;
        }

        @SuppressWarnings("unchecked")
        public long getStartDate() {
            return (long)this.arguments.get("startDate");
        }

        @SuppressWarnings("unchecked")
        public boolean getIsUpdated() {
            return (boolean)this.arguments.get("isUpdated");
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            OpenEditConsumptionSuccess that = (OpenEditConsumptionSuccess)object;
            // Presence and value are compared key by key, first startDate and then isUpdated, and
            // the action id last. Within this class the action id is a constant, so the two
            // arguments decide the result.
            if (this.arguments.containsKey("startDate") != that.arguments.containsKey("startDate")) {
                return false;
            }
            if (getStartDate() != that.getStartDate()) {
                return false;
            }
            if (this.arguments.containsKey("isUpdated") != that.arguments.containsKey("isUpdated")) {
                return false;
            }
            if (getIsUpdated() != that.getIsUpdated()) {
                return false;
            }
            if (getActionId() != that.getActionId()) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            int result = 1;
            // Example: startDate 0 and isUpdated false give 1 → 31 → 961, and the action id then
            // makes it 31 * 961 + actionId = 29791 + actionId.
            result = 31 * result + (int)(getStartDate() ^ (getStartDate() >>> 32));
            result = 31 * result + (getIsUpdated() ? 1 : 0);
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            // Shows the action id before the braces and the two arguments in the same order that
            // equals and hashCode use.
            return "OpenEditConsumptionSuccess(actionId=" + getActionId() + "){"
                + "startDate=" + getStartDate()
                + ", isUpdated=" + getIsUpdated()
                + "}";
        }
    }
}
