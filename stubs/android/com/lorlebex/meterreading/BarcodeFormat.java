// Stand-in for com.lorlebex.meterreading.BarcodeFormat of the Lorlebex meter-reading SDK (not served): the barcode
// formats the meter-reading view can be told to look for.
package com.lorlebex.meterreading;

public enum BarcodeFormat {
    CODE_39,
    CODE_128,
    EAN_8,
    EAN_13,
    QR_CODE,
    DATA_MATRIX
}
