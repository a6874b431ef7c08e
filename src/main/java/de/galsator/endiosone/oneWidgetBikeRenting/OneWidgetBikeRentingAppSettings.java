/*
 * Constant holder for the bike renting screens; it is never instantiated.
 */
package de.galsator.endiosone.oneWidgetBikeRenting;

/**
 * Settings shared by the bike renting screens.
 */
public final class OneWidgetBikeRentingAppSettings {
    /**
     * Name of the shared preferences that hold the login cookie, the FCM token and the overview flag.
     */
    public static final String SHARED_PREFERENCES_KEY = "one_widget_bike_renting";

    /**
     * Private, so the class serves only as a holder of constants.
     */
    private OneWidgetBikeRentingAppSettings() {
    }
}
