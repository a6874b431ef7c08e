/*
 * Enumerates parking amenity icons. Each constant carries a fixed string key in type that
 * identifies it, and the constants hold no other state or behaviour.
 */
package de.galsator.endiosone.oneWidgetParking.utils

enum class Icon(val type: String) {
    TWENTY_FOUR_H("24h"),
    CHARGING_ELECTRO("charging_electro"),
    WC("wc"),
    ELEVATOR("elevator"),
    WOMAN_PARKING_SPOTS("woman_parkingspots"),
    ACCESSIBILITY_PARKINGSPOTS("accessibility_parkingspots"),
    ACCESSIBILITY_WC("accessibility_wc"),
    CARSHARING_PARKINGSPOTS("carsharing_parkingspots"),
    WIFI("wifi"),
    UNDERGROUND_CARPARK("underground_carpark"),
    INFORMATION_POINT("information_point"),
    CHARGING_EBIKE("charging_ebike"),
    CAMERA_SECURED("camera_secured")
}
