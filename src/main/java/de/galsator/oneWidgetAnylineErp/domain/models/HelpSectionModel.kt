/*
 * Holds one help section: a title plus its questions, which default to empty.
 */
package de.galsator.oneWidgetAnylineErp.domain.models

data class HelpSectionModel(
    val title: String,
    val questions: List<HelpQuestionModel> = emptyList()
)
