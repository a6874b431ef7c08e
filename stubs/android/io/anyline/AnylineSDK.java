// Stand-in for io.anyline.AnylineSDK of the Anyline scanning SDK (not served). Its licence check stays in force:
// like a licence server that knows no key, it refuses every key, so the SDK is never initialised and no scan runs.
package io.anyline;

import android.content.Context;

public final class AnylineSDK {
    private AnylineSDK() {}

    /** Checks the licence key before anything is scanned; every key is refused. */
    public static void init(String licenseKey, Context context) throws LicenseException {
        throw new LicenseException("The licence key was refused");
    }

    /** Whether init accepted a licence key: it accepts none. */
    public static boolean isInitialized() {
        return false;
    }
}
