/*
 * Domain help answer with title, subtitle, description and media, where media defaults to an empty
 * list.
 */
package de.galsator.oneWidgetAnylineDigital.domain.models

import de.galsator.one.contenthublibrary.MainMedia

data class HelpAnswerModel(
    val title: String,
    val subTitle: String,
    val description: String,
    val media: List<MainMedia> = listOf()
)
