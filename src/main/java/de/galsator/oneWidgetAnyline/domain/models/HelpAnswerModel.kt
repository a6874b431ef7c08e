/*
 * Domain form of a help answer, whose media list defaults to empty when it is not given.
 */
package de.galsator.oneWidgetAnyline.domain.models

import de.galsator.one.contenthublibrary.MainMedia

data class HelpAnswerModel(
    val title: String,
    val subTitle: String,
    val description: String,
    val media: List<MainMedia> = emptyList()
)
