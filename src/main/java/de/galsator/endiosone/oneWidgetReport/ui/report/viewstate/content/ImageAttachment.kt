/*
 * Report image with an optional uri, a loaded bitmap and an editable flag; EMPTY holds no uri.
 */
package de.galsator.endiosone.oneWidgetReport.ui.report.viewstate.content

import android.graphics.Bitmap
import android.net.Uri

data class ImageAttachment(val uri: Uri? = null) {

    var bitmap: Bitmap? = null

    var editable: Boolean = true

    companion object {
        val EMPTY = ImageAttachment(
            uri = null
        )
    }
}
