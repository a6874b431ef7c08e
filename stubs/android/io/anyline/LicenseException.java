// Stand-in for the Anyline scanning SDK's licence exception (not served): AnylineSDK.init throws it for a refused key.
package io.anyline;

public class LicenseException extends Exception {
    public LicenseException(String message) {
        super(message);
    }
}
