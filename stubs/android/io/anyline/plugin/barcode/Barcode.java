// Stand-in for the barcode type of the Anyline scanning SDK (not served): one decoded barcode.
package io.anyline.plugin.barcode;

public class Barcode {
    private final String value;

    public Barcode(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
