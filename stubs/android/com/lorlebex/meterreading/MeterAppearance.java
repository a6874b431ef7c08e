// Stand-in for com.lorlebex.meterreading.MeterAppearance of the Lorlebex meter-reading SDK (not served): the look
// of the meter's counter, which the meter type screen picks.
package com.lorlebex.meterreading;

public enum MeterAppearance {
    MECHANICAL_BLACK,
    MECHANICAL_WHITE,
    LCD
}
