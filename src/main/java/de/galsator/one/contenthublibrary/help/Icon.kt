/*
 * Wraps the URL of a help question's icon image.
 */
package de.galsator.one.contenthublibrary.help

data class Icon(
    val url: String
)
