/*
 * Converts help domain models into foundation view states one level at a time: section, then
 * question, then answer, then media. Each level calls the mapToViewState of the level below it.
 * Questions in a section are reordered by title, and null media entries are dropped.
 */
package de.galsator.oneWidgetAnylineDigital.ui.screens.help

import de.galsator.endiosone.foundation.model.media.MediaSource
import de.galsator.endiosone.foundation.views.help.viewstate.OneHelpAnswerViewState
import de.galsator.endiosone.foundation.views.help.viewstate.OneHelpQuestionViewState
import de.galsator.endiosone.foundation.views.help.viewstate.OneHelpSectionViewState
import de.galsator.one.contenthublibrary.MainMedia
import de.galsator.oneWidgetAnylineDigital.domain.models.HelpAnswerModel
import de.galsator.oneWidgetAnylineDigital.domain.models.HelpQuestionModel
import de.galsator.oneWidgetAnylineDigital.domain.models.HelpSectionModel

/**
 * Sorting happens after mapping, so view-state titles decide the order; for example, "Scan" and
 * "Account" end up as "Account" then "Scan".
 */
fun HelpSectionModel.mapToViewState() = OneHelpSectionViewState(
    title = this.title,
    questions = this.questions.map { it.mapToViewState() }.sortedBy{ it.title }
)

fun HelpQuestionModel.mapToViewState() = OneHelpQuestionViewState(
    title = this.title,
    iconUrl = this.iconUrl,
    answer = this.answer.mapToViewState()
)

/**
 * Null media entries are dropped.
 */
fun HelpAnswerModel.mapToViewState() = OneHelpAnswerViewState(
    title = this.title,
    subTitle = this.subTitle,
    description = this.description,
    media = media.mapNotNull { it.toMediaSource() }
)

/**
 * A null receiver yields null, which lets the answer mapping's mapNotNull skip it.
 */
fun MainMedia?.toMediaSource(): MediaSource? {
    return this?.let { MediaSource(
        mediaType = MediaSource.MediaType.fromType(it.mediaType),
        url = it.url
    ) }
}
