// Stand-in for com.lorlebex.meterreading.NativeLibraryHelper of the Lorlebex meter-reading SDK (not served). The
// SDK's native recognition library is part of the camera device here; this stand-in is plain Java and runs on
// every CPU architecture.
package com.lorlebex.meterreading;

final class NativeLibraryHelper {
    private NativeLibraryHelper() {}

    static boolean isArchitectureSupported() {
        return true;
    }
}
