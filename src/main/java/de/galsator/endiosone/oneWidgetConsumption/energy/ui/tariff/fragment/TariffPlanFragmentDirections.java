/*
 * Builds the navigation action that leads from the tariff plan screen to help. The static factory
 * wraps the widget id in an action object. The navigation component reads that object's action id
 * and argument bundle when it navigates.
 */
package de.galsator.endiosone.oneWidgetConsumption.energy.ui.tariff.fragment;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;
import de.galsator.endiosone.oneWidgetConsumption.energy.R;

/**
 * The action that leaves the tariff plan screen for help; it carries the widget id.
 */
public class TariffPlanFragmentDirections {
    private TariffPlanFragmentDirections() {
    }

    @NonNull
    public static ActionTariffToHelp actionTariffToHelp(long widgetId) {
        return new ActionTariffToHelp(widgetId);
    }

    public static class ActionTariffToHelp implements NavDirections {
        private final long widgetId;

        private ActionTariffToHelp(long widgetId) {
            this.widgetId = widgetId;
        }

        @Override
        @NonNull
        public Bundle getArguments() {
            // A fresh bundle is built on every call, so two reads of one action never share or
            // alter the same bundle.
            Bundle __result = new Bundle();
            __result.putLong("widgetId", widgetId);
            return __result;
        }

        @Override
        public int getActionId() {
            return R.id.action_tariff_to_help;
        }
    }
}
