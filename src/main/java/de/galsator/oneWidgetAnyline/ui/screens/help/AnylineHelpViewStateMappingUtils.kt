/*
 * Converts domain help models into the foundation library's view states, from each section down to
 * each answer's media.
 */
package de.galsator.oneWidgetAnyline.ui.screens.help

import de.galsator.endiosone.foundation.model.media.MediaSource
import de.galsator.endiosone.foundation.views.help.viewstate.OneHelpAnswerViewState
import de.galsator.endiosone.foundation.views.help.viewstate.OneHelpQuestionViewState
import de.galsator.endiosone.foundation.views.help.viewstate.OneHelpSectionViewState
import de.galsator.one.contenthublibrary.MainMedia
import de.galsator.oneWidgetAnyline.domain.models.HelpAnswerModel
import de.galsator.oneWidgetAnyline.domain.models.HelpQuestionModel
import de.galsator.oneWidgetAnyline.domain.models.HelpSectionModel

fun HelpSectionModel.mapToViewState() =
    OneHelpSectionViewState(
        title = title,
        questions = questions.map { question -> question.mapToViewState() }.sortedBy { it.title }
    )

fun HelpQuestionModel.mapToViewState() =
    OneHelpQuestionViewState(
        title = title,
        iconUrl = iconUrl,
        answer = answer.mapToViewState()
    )

fun HelpAnswerModel.mapToViewState() =
    OneHelpAnswerViewState(
        title = title,
        subTitle = subTitle,
        description = description,
        media = media.mapNotNull { multimediaContent -> multimediaContent.toMediaSource() }
    )

/**
 * Returns null for a null receiver. Otherwise it keeps the url and resolves the type through
 * MediaSource.MediaType.fromType.
 */
fun MainMedia?.toMediaSource(): MediaSource? {
    return this?.let { media ->
        MediaSource(mediaType = MediaSource.MediaType.fromType(media.mediaType), url = media.url)
    }
}
