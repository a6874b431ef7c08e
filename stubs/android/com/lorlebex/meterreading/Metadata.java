// Stand-in for com.lorlebex.meterreading.Metadata of the Lorlebex meter-reading SDK (not served): what the SDK knows
// about the frame a result comes from; the app only passes it along.
package com.lorlebex.meterreading;

public class Metadata {
    Metadata() {}
}
