/*
 * Supplies the navigation actions that leave the chart screen, one static factory per action. Two
 * of them carry only an action id resource through ActionOnlyNavDirections, whose argument bundle
 * is empty. The help action carries a long "widgetId" held in a map, which is copied into a fresh
 * Bundle each time the navigation component asks for arguments. Its equality and hash combine the
 * widget id with the action id.
 */
package de.galsator.endiosone.oneWidgetConsumption.energy.ui.chart.fragment;

import android.os.Bundle;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import de.galsator.endiosone.oneWidgetConsumption.energy.R;

import java.util.HashMap;

public class ChartFragmentDirections {
    private ChartFragmentDirections() {
    }

    public static NavDirections actionChartToMeterReadings() {
        return new ActionOnlyNavDirections(R.id.action_chart_to_meter_readings);
    }

    public static NavDirections actionChartToTariff() {
        return new ActionOnlyNavDirections(R.id.action_chart_to_tariff);
    }

    public static ActionChartToHelp actionChartToHelp(long widgetId) {
        return new ActionChartToHelp(widgetId);
    }

    public static class ActionChartToHelp implements NavDirections {
        /**
         * The only constructor puts "widgetId", so every instance holds that key.
         */
        private final HashMap arguments = new HashMap();

        private ActionChartToHelp(long widgetId) {
            this.arguments.put("widgetId", widgetId);
        }

        /**
         * Changes this same object and returns it for chaining. A Bundle already returned by
         * getArguments keeps the old value, because each call builds a new one.
         */
        public ActionChartToHelp setWidgetId(long widgetId) {
            this.arguments.put("widgetId", widgetId);
            return this;
        }

        @Override
        @SuppressWarnings("unchecked")
        public Bundle getArguments() {
            Bundle __result = new Bundle();
            if (this.arguments.containsKey("widgetId")) {
                // The cast from Object unboxes the stored Long, and putLong keeps the long type
                // for the receiving side.
                long widgetId = (long)this.arguments.get("widgetId");
                __result.putLong("widgetId", widgetId);
            }
            return __result;
        }

        @Override
        public int getActionId() {
            return R.id.action_chart_to_help;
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
            ActionChartToHelp that = (ActionChartToHelp)object;
            if (this.arguments.containsKey("widgetId") != that.arguments.containsKey("widgetId")) {
                return false;
            }
            if (getWidgetId() != that.getWidgetId()) {
                return false;
            }
            // For two objects of this class both ids are the same constant, so in practice
            // equality rests on widgetId.
            if (getActionId() != that.getActionId()) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            int result = 1;
            // Folds the 64-bit id into 32 bits by XOR of its high and low halves. For widgetId
            // 4294967297 both halves are 1, which gives 0, so the result is 31 * 31 + actionId =
            // 961 + actionId.
            result = 31 * result + (int)(getWidgetId() ^ (getWidgetId() >>> 32));
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            return "ActionChartToHelp(actionId=" + getActionId() + "){"
                + "widgetId=" + getWidgetId()
                + "}";
        }
    }
}
