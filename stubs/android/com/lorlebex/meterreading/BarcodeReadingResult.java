// Stand-in for com.lorlebex.meterreading.BarcodeReadingResult of the Lorlebex meter-reading SDK (not served): a
// barcode found in a frame; the app only receives the list.
package com.lorlebex.meterreading;

public class BarcodeReadingResult {
}
