/*
 * Converts help-domain models into the view states the help views render, nesting section,
 * question and answer, with each layer calling the next layer's mapper. Questions are sorted by
 * title after mapping, and null media entries are dropped rather than mapped.
 */
package de.galsator.oneWidgetAnylineErp.ui.screens.help

import de.galsator.endiosone.foundation.model.media.MediaSource
import de.galsator.endiosone.foundation.views.help.viewstate.OneHelpAnswerViewState
import de.galsator.endiosone.foundation.views.help.viewstate.OneHelpQuestionViewState
import de.galsator.endiosone.foundation.views.help.viewstate.OneHelpSectionViewState
import de.galsator.one.contenthublibrary.MainMedia
import de.galsator.oneWidgetAnylineErp.domain.models.HelpAnswerModel
import de.galsator.oneWidgetAnylineErp.domain.models.HelpQuestionModel
import de.galsator.oneWidgetAnylineErp.domain.models.HelpSectionModel

/**
 * The sort uses natural String order on the mapped titles, which is case-sensitive, so "Zebra"
 * sorts before "apple".
 */
internal fun HelpSectionModel.mapToViewState() = OneHelpSectionViewState(
    title = title,
    questions = questions.map { questionModel -> questionModel.mapToViewState() }
        .sortedBy { it.title },
)

fun HelpQuestionModel.mapToViewState() = OneHelpQuestionViewState(
    title = title,
    answer = answer.mapToViewState(),
    iconUrl = iconUrl,
)

fun HelpAnswerModel.mapToViewState() = OneHelpAnswerViewState(
    title = title,
    subTitle = subTitle,
    description = description,
    media = media.mapNotNull { mainMedia: MainMedia? -> mainMedia.toMediaSource() }
)

/**
 * A null receiver yields null, which lets the mapNotNull in the answer mapper filter that entry
 * out; the media type string is resolved through MediaSource.MediaType.fromType.
 */
fun MainMedia?.toMediaSource(): MediaSource? = if (this != null) {
    MediaSource(
        mediaType = MediaSource.MediaType.fromType(this.mediaType),
        url = url
    )
} else {
    null
}
