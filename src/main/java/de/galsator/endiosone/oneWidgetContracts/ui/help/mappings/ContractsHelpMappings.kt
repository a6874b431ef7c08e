/*
 * Converts a help domain model into foundation help view states, one extension per level:
 * sections, then their questions, then each question's answer. Sections, and the questions within
 * each section, are sorted by title, while answers are copied field by field.
 */
package de.galsator.endiosone.oneWidgetContracts.ui.help.mappings

import de.galsator.endiosone.foundation.views.help.viewstate.OneHelpAnswerViewState
import de.galsator.endiosone.foundation.views.help.viewstate.OneHelpQuestionViewState
import de.galsator.endiosone.foundation.views.help.viewstate.OneHelpSectionViewState
import de.galsator.endiosone.oneWidgetContracts.domain.model.Answer
import de.galsator.endiosone.oneWidgetContracts.domain.model.HelpModel

/**
 * Sorting runs after mapping, so it orders by the view-state title, which is the section title.
 */
fun HelpModel.mapToViewState() = this.sections.map { section -> section.mapToViewState() }.sortedBy { it.title }

fun HelpModel.Section.mapToViewState() =
    OneHelpSectionViewState(
        title = this.title,
        questions = this.questions.map { question -> question.mapToViewState() }.sortedBy { it.title }
    )

fun HelpModel.Question.mapToViewState() =
    OneHelpQuestionViewState(
        title = this.title,
        iconUrl = this.iconUrl,
        answer = this.answer.mapToViewState()
    )

fun Answer.mapToViewState() =
    OneHelpAnswerViewState(
        title = this.title,
        subTitle = this.subTitle,
        description = this.description,
        media = this.media
    )
