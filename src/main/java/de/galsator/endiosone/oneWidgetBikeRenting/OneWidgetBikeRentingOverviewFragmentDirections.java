/*
 * Builds the argument-free navigation action from the overview screen to login, carrying only the
 * action id.
 */
package de.galsator.endiosone.oneWidgetBikeRenting;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

public class OneWidgetBikeRentingOverviewFragmentDirections {
    private OneWidgetBikeRentingOverviewFragmentDirections() {
    }

    public static NavDirections fromOverviewToLogin() {
        return new ActionOnlyNavDirections(R.id.fromOverviewToLogin);
    }
}
