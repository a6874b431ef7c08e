package de.galsator.endiosone.foundation.platformtool;

public final class R {
    private R() {
    }
}
