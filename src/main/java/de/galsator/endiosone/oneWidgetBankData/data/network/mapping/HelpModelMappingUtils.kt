/*
 * Converts content-hub help responses into domain help models by walking from the response to its
 * sections, then to questions, then to answers, and builds the help request from a query model.
 * Sections and questions are each sorted by title after mapping, so the server's order is not
 * kept.
 */
package de.galsator.endiosone.oneWidgetBankData.data.network.mapping

import de.galsator.endiosone.foundation.model.media.MediaSource
import de.galsator.endiosone.oneWidgetBankData.data.network.request.HelpRequest
import de.galsator.endiosone.oneWidgetBankData.domain.model.Answer
import de.galsator.endiosone.oneWidgetBankData.domain.model.GetHelpModel
import de.galsator.endiosone.oneWidgetBankData.domain.model.HelpModel
import de.galsator.one.contenthublibrary.MainMedia
import de.galsator.one.contenthublibrary.help.HelpAnswer
import de.galsator.one.contenthublibrary.help.HelpQuestion
import de.galsator.one.contenthublibrary.help.HelpResponse
import de.galsator.one.contenthublibrary.help.HelpSection

fun HelpResponse.mapToModel(): HelpModel {
    return HelpModel(
        data.container.sections.map { section ->
            section.mapToModel()
        }.sortedBy { it.title }
    )
}

fun HelpSection.mapToModel(): HelpModel.Section {
    return HelpModel.Section(
        id, title, questions.map { question ->
            question.mapToModel()
        }.sortedBy { it.title }
    )
}

fun HelpQuestion.mapToModel(): HelpModel.Question {
    // A question without an icon gets an empty icon URL instead of null.
    return HelpModel.Question(id, title, icon?.url ?: "", answer.mapToModel())
}

fun HelpAnswer.mapToModel(): Answer {
    return Answer(
        id, title, subTitle, description, this.media.mapNotNull { it.toMediaSource() })
}

fun GetHelpModel.toRequest(): HelpRequest {
    return HelpRequest(
        this.query,
        this.widgetId
    )
}

/**
 * A null media entry maps to null, and the answer mapper's mapNotNull then drops it.
 */
private fun MainMedia?.toMediaSource(): MediaSource? {
    return this?.let {
        MediaSource(
            mediaType = MediaSource.MediaType.fromType(it.mediaType),
            url = it.url
        )
    }
}
