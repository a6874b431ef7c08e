/*
 * Converts help content from the content hub response into the domain help model. Each level maps
 * its children with the next function down, sorts sections and questions by title, and drops media
 * entries that are absent.
 */
package de.galsator.endiosone.oneWidgetContracts.data.network.model.mapping

import de.galsator.endiosone.foundation.model.media.MediaSource
import de.galsator.endiosone.oneWidgetContracts.domain.model.Answer
import de.galsator.endiosone.oneWidgetContracts.domain.model.HelpModel
import de.galsator.one.contenthublibrary.MainMedia
import de.galsator.one.contenthublibrary.help.HelpAnswer
import de.galsator.one.contenthublibrary.help.HelpQuestion
import de.galsator.one.contenthublibrary.help.HelpResponse
import de.galsator.one.contenthublibrary.help.HelpSection

/**
 * Map from network model to domain model
 */
fun HelpResponse.mapToModel(): HelpModel =
	HelpModel(data.container.sections.map(HelpSection::mapToModel).sortedBy(HelpModel.Section::title))

fun HelpSection.mapToModel(): HelpModel.Section = HelpModel.Section(
	id = id,
	title = title,
	questions = questions.map(HelpQuestion::mapToModel).sortedBy(HelpModel.Question::title)
)

fun HelpQuestion.mapToModel(): HelpModel.Question = HelpModel.Question(
	id = id,
	title = title,
	iconUrl = icon?.url.orEmpty(),
	answer = answer.mapToModel()
)

fun HelpAnswer.mapToModel(): Answer = Answer(
	id = id,
	title = title,
	subTitle = subTitle,
	description = description,
	media = media.mapNotNull(MainMedia?::toMediaSource)
)

fun MainMedia?.toMediaSource(): MediaSource? {
	if(this == null) return null
	return MediaSource(
		mediaType = MediaSource.MediaType.fromType(mediaType),
		url = url
	)
}
