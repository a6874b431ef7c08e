/*
 * Domain help question with its icon URL and its single answer.
 */
package de.galsator.oneWidgetAnyline.domain.models

data class HelpQuestionModel(
    val title: String,
    val iconUrl: String,
    val answer: HelpAnswerModel
)
