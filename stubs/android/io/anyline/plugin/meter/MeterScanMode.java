// Stand-in for io.anyline.plugin.meter.MeterScanMode of the Anyline scanning SDK (not served): what a meter scan reads.
package io.anyline.plugin.meter;

public enum MeterScanMode {
    SERIAL_NUMBER,
    AUTO_ANALOG_DIGITAL_METER
}
