/*
 * Converts the domain help model into the view-state tree used by the help list, copying each
 * field across. Sections are sorted by title, questions are sorted by title within each section,
 * and each question carries its mapped answer.
 */
package de.galsator.endiosone.oneWidgetProfilePremium.ui.help.mappings

import de.galsator.endiosone.foundation.views.help.viewstate.OneHelpAnswerViewState
import de.galsator.endiosone.foundation.views.help.viewstate.OneHelpQuestionViewState
import de.galsator.endiosone.foundation.views.help.viewstate.OneHelpSectionViewState
import de.galsator.endiosone.oneWidgetProfilePremium.domain.model.Answer
import de.galsator.endiosone.oneWidgetProfilePremium.domain.model.HelpModel

/**
 * sortedBy is stable, so sections with equal titles keep their source order.
 */
fun HelpModel.mapToViewState(): List<OneHelpSectionViewState> = sections
    .map { it.mapToViewState() }
    .sortedBy { it.title }

/**
 * Questions are sorted after mapping, on the view-state title, which is the same value as the
 * source title.
 */
fun HelpModel.Section.mapToViewState() = OneHelpSectionViewState(
    title = title,
    questions = questions
        .map { it.mapToViewState() }
        .sortedBy { it.title }
)

fun HelpModel.Question.mapToViewState() = OneHelpQuestionViewState(
    title = title,
    iconUrl = iconUrl,
    answer = answer.mapToViewState()
)

fun Answer.mapToViewState() = OneHelpAnswerViewState(
    title = title,
    subTitle = subTitle,
    description = description,
    media = media
)
