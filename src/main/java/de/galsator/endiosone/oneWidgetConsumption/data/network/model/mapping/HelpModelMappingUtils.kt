/*
 * Converts a content hub HelpResponse into the domain HelpModel, and a GetHelpModel into a
 * HelpRequest. Mapping goes down level by level: each section, then its questions, then each
 * answer and its media, with each level calling the next mapToModel. Sections and questions are
 * ordered ascending by title after they are mapped.
 */
package de.galsator.endiosone.oneWidgetConsumption.data.network.model.mapping

import de.galsator.endiosone.foundation.model.media.MediaSource
import de.galsator.endiosone.oneWidgetConsumption.data.network.model.request.HelpRequest
import de.galsator.endiosone.oneWidgetConsumption.domain.model.Answer
import de.galsator.endiosone.oneWidgetConsumption.domain.model.GetHelpModel
import de.galsator.endiosone.oneWidgetConsumption.domain.model.HelpModel
import de.galsator.one.contenthublibrary.MainMedia
import de.galsator.one.contenthublibrary.help.HelpAnswer
import de.galsator.one.contenthublibrary.help.HelpQuestion
import de.galsator.one.contenthublibrary.help.HelpResponse
import de.galsator.one.contenthublibrary.help.HelpSection

fun HelpResponse.mapToModel(): HelpModel {
    return HelpModel(
        sections = data.container.sections.map {
            it.mapToModel()
        }.sortedBy { it.title }
    )
}

fun HelpSection.mapToModel(): HelpModel.Section {
    return HelpModel.Section(
        id = id,
        title = title,
        questions = questions.map {
            it.mapToModel()
        }.sortedBy { it.title }

    )
}

fun HelpQuestion.mapToModel(): HelpModel.Question {
    // A question without an icon gets an empty iconUrl instead of null.
    return HelpModel.Question(
        id = id,
        title = title,
        iconUrl = icon?.url ?: "",
        answer = answer.mapToModel()

    )
}

fun HelpAnswer.mapToModel(): Answer {
    // Media entries that are null are dropped, because toMediaSource returns null for them.
    return Answer(
        id = id,
        title = title,
        description = description,
        subTitle = subTitle,
        media = media.mapNotNull { it.toMediaSource() }
    )
}

fun GetHelpModel.toRequest() = HelpRequest(
    query = this.query,
    widgetId = this.widgetId
)

/**
 * Works on a nullable receiver: null gives null, otherwise a MediaSource whose type is resolved by
 * MediaSource.MediaType.fromType.
 */
fun MainMedia?.toMediaSource() =  this?.let {
    MediaSource(
        mediaType = MediaSource.MediaType.fromType(mediaType),
        url = url
    )
}
