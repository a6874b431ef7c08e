/*
 * Converts a content hub help response into the domain HelpModel. Each level, from response to
 * section, question, answer and media, is mapped by its own extension function.
 */
package de.galsator.endiosone.oneWidgetProfilePremium.data.network.model.mapping

import de.galsator.endiosone.foundation.model.media.MediaSource
import de.galsator.endiosone.oneWidgetProfilePremium.domain.model.Answer
import de.galsator.endiosone.oneWidgetProfilePremium.domain.model.HelpModel
import de.galsator.one.contenthublibrary.MainMedia
import de.galsator.one.contenthublibrary.help.HelpAnswer
import de.galsator.one.contenthublibrary.help.HelpQuestion
import de.galsator.one.contenthublibrary.help.HelpResponse
import de.galsator.one.contenthublibrary.help.HelpSection

fun HelpResponse.mapToModel(): HelpModel {

    // sortedBy uses plain String order, which is case-sensitive and stable, so "Zahlung" sorts
    // before "abc" and sections with equal titles keep their response order.
    val sortedSections = data.container.sections.map { it.mapToModel() }
        .sortedBy { it.title }

    return HelpModel(sections = sortedSections)
}

fun HelpSection.mapToModel(): HelpModel.Section {
    // Questions are sorted the same way as sections, but only within their own section.
    val sortedQuestions = questions.map { it.mapToModel() }.sortedBy { it.title }

    return HelpModel.Section(
        id = id,
        title = title,
        questions = sortedQuestions
    )
}

fun HelpQuestion.mapToModel(): HelpModel.Question {
    return HelpModel.Question(
        id = id,
        title = title,
        iconUrl = icon?.url ?: "",
        answer = answer.mapToModel()
    )
}

fun HelpAnswer.mapToModel(): Answer {
    val mediaResources = media
        .mapNotNull { it.toMediaSource() }

    return Answer(
        id = id,
        title = title,
        subTitle = subTitle,
        description = description,
        media = mediaResources
    )
}

/**
 * A null receiver gives null, and the media type string is turned into the enum through
 * MediaType.fromType.
 */
fun MainMedia?.toMediaSource(): MediaSource? {
    return this?.let { media ->
        MediaSource(
            mediaType = MediaSource.MediaType.fromType(media.mediaType),
            url = media.url
        )
    }
}
