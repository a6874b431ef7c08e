// Stand-in for com.lorlebex.meterreading.DebugLog of the Lorlebex meter-reading SDK (not served): its debug logging.
package com.lorlebex.meterreading;

import android.util.Log;

final class DebugLog {
    private DebugLog() {}

    static void debug(String tag, String message) {
        Log.d(tag, message);
    }
}
