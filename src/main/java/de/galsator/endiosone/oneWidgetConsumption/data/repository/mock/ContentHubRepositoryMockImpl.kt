/*
 * Answers help requests from the bundled sampleResponse JSON instead of a remote content hub. Each
 * getHelp call parses that string into a HelpResponse with a fresh Gson instance, maps it through
 * mapToModel and wraps the result in DomainResult.Success, ignoring getHelpModel.
 */
package de.galsator.endiosone.oneWidgetConsumption.data.repository.mock

import com.google.gson.Gson

import de.galsator.endiosone.foundation.network.result.DomainResult
import de.galsator.endiosone.oneWidgetConsumption.data.network.model.mapping.mapToModel
import de.galsator.endiosone.oneWidgetConsumption.domain.model.GetHelpModel
import de.galsator.endiosone.oneWidgetConsumption.domain.model.HelpModel
import de.galsator.endiosone.oneWidgetConsumption.domain.repository.ContentHubRepository
import de.galsator.one.contenthublibrary.help.HelpResponse

class ContentHubRepositoryMockImpl : ContentHubRepository {

    override suspend fun getHelp(
        getHelpModel: GetHelpModel
    ): DomainResult<HelpModel> {
        // If the JSON were malformed, Gson would throw here instead of producing an error result.
        val response: HelpResponse = Gson().fromJson(sampleResponse, HelpResponse::class.java)
        val model: HelpModel = response.mapToModel()
        return DomainResult.Success(model)
    }
}
