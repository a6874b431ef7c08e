/*
 * Help answer text fields plus media, which stays an empty list unless the caller passes some.
 */
package de.galsator.oneWidgetAnylineErp.domain.models

import de.galsator.one.contenthublibrary.MainMedia

data class HelpAnswerModel(
    val title: String,
    val subTitle: String,
    val description: String,
    val media: List<MainMedia> = emptyList()
)
