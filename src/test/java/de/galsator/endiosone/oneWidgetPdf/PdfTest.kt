/*
 * Tapping the PDF widget's tile must produce an intent for the app's PDF viewer. The intent
 * carries the configured document's URL in its page data extra and the document's title in its
 * page params extra. AppTest.tap returns that intent, so the viewer itself is never started.
 */
package de.galsator.endiosone.oneWidgetPdf

import de.galsator.endiosone.AppTest
import de.galsator.endiosone.foundation.intent.PageParams
import de.galsator.endiosone.foundation.model.media.PdfPageInfo
import de.galsator.endiosone.foundation.pdf.internal.OneMediaPdfActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PdfTest {

    /** The tile opens the configured PDF (info.pdf of stubs/backend) in the viewer, under its title. */
    @Test
    fun tileOpensTheConfiguredPdf() {
        val viewer = AppTest.tap(AppTest.start(), "one_widget_pdf")
        // The intent must target the viewer activity by class name.
        assertEquals(OneMediaPdfActivity::class.java.name, viewer.component!!.className)
        assertEquals("https://imagehub-test.example/one/documents/info.pdf", viewer.getParcelableExtra<PdfPageInfo>("EXTRA_PAGE_DATA")!!.url)
        assertEquals("Informationsblatt", viewer.getParcelableExtra<PageParams>("EXTRA_PAGE_PARAMS")!!.title)
    }
}
