package de.galsator.endiosone.oneWidgetInvoices.ui.help.mappings

import de.galsator.endiosone.foundation.views.help.viewstate.OneHelpAnswerViewState
import de.galsator.endiosone.foundation.views.help.viewstate.OneHelpQuestionViewState
import de.galsator.endiosone.foundation.views.help.viewstate.OneHelpSectionViewState
import de.galsator.endiosone.oneWidgetInvoices.domain.model.Answer
import de.galsator.endiosone.oneWidgetInvoices.domain.model.HelpModel

/**
 * Maps the [HelpModel] to a list of viewstates sorted by title.
 */
fun HelpModel.mapToViewState(): List<OneHelpSectionViewState> {
    // Sections are mapped first, so sorting uses the view-state title. sortedBy is stable, so
    // sections with equal titles keep their input order.
    return sections
        .map { section -> section.mapToViewState() }
        .sortedBy { section -> section.title }
}

/**
 * Maps a single [HelpModel.Section] to a viewstate object.
 */
internal fun HelpModel.Section.mapToViewState(): OneHelpSectionViewState {
    // Questions are sorted within each section on their own, not across sections.
    return OneHelpSectionViewState(
        title = title,
        questions = questions
            .map { question -> question.mapToViewState() }
            .sortedBy { question -> question.title }
    )
}

/**
 * Maps a single [HelpModel.Question] to a viewstate object.
 */
internal fun HelpModel.Question.mapToViewState(): OneHelpQuestionViewState {
    return OneHelpQuestionViewState(
        title = title,
        iconUrl = iconUrl,
        answer = answer.mapToViewState()
    )
}

/**
 * Maps a single [Answer] to a viewstate object.
 */
internal fun Answer.mapToViewState(): OneHelpAnswerViewState {
    // Arguments are positional, so this order must match the view-state constructor's parameters.
    return OneHelpAnswerViewState(title, subTitle, description, media)
}
