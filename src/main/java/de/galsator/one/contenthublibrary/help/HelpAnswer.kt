/*
 * Holds one help answer's text and media, with media defaulting to an empty list when it is
 * constructed without one.
 */
package de.galsator.one.contenthublibrary.help

import de.galsator.one.contenthublibrary.MainMedia

data class HelpAnswer(
    val id: Long,
    val title: String,
    val subTitle: String,
    val description: String,
    val media: List<MainMedia> = emptyList()
)
