/*
 * Help question entry with a title, an icon URL and exactly one nested answer.
 */
package de.galsator.oneWidgetAnylineErp.domain.models

data class HelpQuestionModel(
    val title: String,
    val iconUrl: String,
    val answer: HelpAnswerModel
)
