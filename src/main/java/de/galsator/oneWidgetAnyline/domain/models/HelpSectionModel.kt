/*
 * Domain help section: a title plus questions, which default to an empty list.
 */
package de.galsator.oneWidgetAnyline.domain.models

data class HelpSectionModel(
    val title: String,
    val questions: List<HelpQuestionModel> = emptyList()
)
