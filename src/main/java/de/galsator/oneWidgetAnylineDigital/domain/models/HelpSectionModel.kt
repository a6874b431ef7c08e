/*
 * Domain help section: a title and its questions, with no questions by default.
 */
package de.galsator.oneWidgetAnylineDigital.domain.models

data class HelpSectionModel(
    val title: String,
    val questions: List<HelpQuestionModel> = listOf()
)
