/*
 * Domain help question holding its title, an icon URL and its answer.
 */
package de.galsator.oneWidgetAnylineDigital.domain.models

data class HelpQuestionModel(
    val title: String,
    val iconUrl: String,
    val answer: HelpAnswerModel
)
