// Stand-in for com.lorlebex.meterreading.MeterReadingResult of the Lorlebex meter-reading SDK (not served): one
// counter reading, as the camera device read it from a frame.
package com.lorlebex.meterreading;

public class MeterReadingResult {
    private final String rawReading;

    public MeterReadingResult(String rawReading) {
        this.rawReading = rawReading;
    }

    /** The reading as read, digits and decimal point. */
    public String rawReadingString() {
        return rawReading;
    }
}
