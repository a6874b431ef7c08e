/*
 * Converts a help model into foundation help view states. Each section becomes a section view
 * state, and each question becomes a question view state that carries its mapped answer. Sections
 * are sorted by title, and so are the questions inside each section.
 */
package de.galsator.endiosone.oneWidgetConsumption.energy.ui.help

import de.galsator.endiosone.foundation.views.help.viewstate.OneHelpAnswerViewState
import de.galsator.endiosone.foundation.views.help.viewstate.OneHelpQuestionViewState
import de.galsator.endiosone.foundation.views.help.viewstate.OneHelpSectionViewState
import de.galsator.endiosone.oneWidgetConsumption.domain.model.Answer
import de.galsator.endiosone.oneWidgetConsumption.domain.model.HelpModel

/**
 * Sorting uses the mapped titles, and sortedBy is stable, so equal titles keep their model order.
 */
fun HelpModel.mapToViewState(): List<OneHelpSectionViewState> =
    sections.map { it.mapToViewState() }.sortedBy { it.title }

fun HelpModel.Section.mapToViewState() =
    OneHelpSectionViewState(title, questions.map { it.mapToViewState() }.sortedBy { it.title })

fun HelpModel.Question.mapToViewState() =
    OneHelpQuestionViewState(title, iconUrl, answer.mapToViewState())

fun Answer.mapToViewState() =
    OneHelpAnswerViewState(title, subTitle, description, media)
