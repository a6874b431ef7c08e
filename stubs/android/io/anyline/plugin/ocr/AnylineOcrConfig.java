// Stand-in for io.anyline.plugin.ocr.AnylineOcrConfig of the Anyline scanning SDK (not served): the text recogniser's
// settings; the app uses the defaults.
package io.anyline.plugin.ocr;

public class AnylineOcrConfig {
}
