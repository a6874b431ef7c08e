/*
 * Size in rows and columns, read-only and defaulting to zero.
 */
package de.galsator.endiosone.foundation.model.appconfig.style

data class SizeModel (
    val row: Int = 0,
    val col: Int = 0,
)
