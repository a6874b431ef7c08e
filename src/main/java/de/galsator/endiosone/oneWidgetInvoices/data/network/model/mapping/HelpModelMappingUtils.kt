/*
 * Converts the content hub's help response into the app's HelpModel tree, going section by section
 * down to each question's answer and media. Sections, and the questions inside each section, are
 * sorted by title. Missing icons become empty urls, and null media entries are dropped.
 */
package de.galsator.endiosone.oneWidgetInvoices.data.network.model.mapping

import de.galsator.endiosone.foundation.model.media.MediaSource
import de.galsator.endiosone.oneWidgetInvoices.domain.model.Answer
import de.galsator.endiosone.oneWidgetInvoices.domain.model.HelpModel
import de.galsator.one.contenthublibrary.MainMedia
import de.galsator.one.contenthublibrary.help.HelpAnswer
import de.galsator.one.contenthublibrary.help.HelpQuestion
import de.galsator.one.contenthublibrary.help.HelpResponse
import de.galsator.one.contenthublibrary.help.HelpSection

fun HelpResponse.mapToModel() =
    data.container.sections.map { it.mapToModel() }.sortedBy { it.title }.let { HelpModel(it) }

fun HelpSection.mapToModel() = HelpModel.Section(
    id = id,
    title = title,
    questions = questions.map { it.mapToModel() }.sortedBy { it.title }
)

fun HelpQuestion.mapToModel() = HelpModel.Question(
    id = id,
    title = title,
    iconUrl = icon?.url.orEmpty(),
    answer = answer.mapToModel()
)

fun HelpAnswer.mapToModel() = Answer(
    id = id,
    title = title,
    subTitle = subTitle,
    description = description,
    media = media.mapNotNull { it?.toMediaSource() }
)

/**
 * Returns null for a null receiver, so the mapNotNull in the answer mapping removes such entries.
 */
fun MainMedia?.toMediaSource() = this?.let {
    MediaSource(
        mediaType = MediaSource.MediaType.fromType(it.mediaType),
        url = it.url
    )
}
