/*
 * Bundles a file with one page index and a width and height.
 */
package de.galsator.endiosone.foundation.pdf

import java.io.File

data class PdfPageRenderInfo(
    val file: File,
    val pageIndex: Int,
    val width: Int,
    val height: Int
)
