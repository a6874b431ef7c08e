/*
 * Callback the custom switch fires on release; true means its left half.
 */
package de.galsator.endiosone.oneWidgetBikeRenting.core.interfaces;

public interface OneWidgetBikeRentingCustomSwitchListener {
    void onClick(boolean isOn);
}
