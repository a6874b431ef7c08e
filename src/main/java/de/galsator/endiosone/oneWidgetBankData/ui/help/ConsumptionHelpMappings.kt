/*
 * Turns a HelpModel domain tree into the view states that the help screen displays. Sections are
 * mapped and then ordered by title, and inside each section the questions are ordered by title as
 * well. Answer fields are copied across one to one.
 */
package de.galsator.endiosone.oneWidgetBankData.ui.help

import de.galsator.endiosone.foundation.views.help.viewstate.OneHelpAnswerViewState
import de.galsator.endiosone.foundation.views.help.viewstate.OneHelpQuestionViewState
import de.galsator.endiosone.foundation.views.help.viewstate.OneHelpSectionViewState
import de.galsator.endiosone.oneWidgetBankData.domain.model.Answer
import de.galsator.endiosone.oneWidgetBankData.domain.model.HelpModel

fun HelpModel.mapToViewState(): List<OneHelpSectionViewState> =
    sections.map { it.mapToViewState() }.sortedBy { it.title }

fun HelpModel.Section.mapToViewState(): OneHelpSectionViewState =
    OneHelpSectionViewState(
        title = title,
        questions = questions.map { it.mapToViewState() }.sortedBy { it.title }
    )

fun HelpModel.Question.mapToViewState(): OneHelpQuestionViewState =
    OneHelpQuestionViewState(
        title = title,
        iconUrl = iconUrl,
        answer = answer.mapToViewState()
    )

fun Answer.mapToViewState(): OneHelpAnswerViewState =
    OneHelpAnswerViewState(
        title = title,
        subTitle = subTitle,
        description = description,
        media = media
    )
