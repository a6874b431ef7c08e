/*
 * Loads help content from the repository in a coroutine and turns the result into a list view
 * state through mapToState. The help items are built with the title and image from the widget's
 * config values, then posted to localState. Each item's click callback routes back into
 * onQuestionSelected, which emits the chosen answer as an Action view event.
 */
package de.galsator.endiosone.oneWidgetProfilePremium.ui.help.viewmodel

import android.app.Application

import androidx.lifecycle.viewModelScope

import de.galsator.endiosone.foundation.storage.TileDataContainer
import de.galsator.endiosone.foundation.viewmodel.StatefulViewModel
import de.galsator.endiosone.foundation.viewmodel.mapToState
import de.galsator.endiosone.foundation.views.help.list.factory.OneHelpItemsFactory
import de.galsator.endiosone.foundation.views.help.list.viewstate.OneHelpListViewState
import de.galsator.endiosone.foundation.views.help.viewstate.OneHelpAnswerViewState
import de.galsator.endiosone.oneWidgetProfilePremium.config.ProfilePremiumConfigValues
import de.galsator.endiosone.oneWidgetProfilePremium.data.network.model.request.HelpRequest
import de.galsator.endiosone.oneWidgetProfilePremium.domain.repository.ContentHubRepository
import de.galsator.endiosone.oneWidgetProfilePremium.ui.help.mappings.mapToViewState

import kotlinx.coroutines.launch

import org.koin.core.KoinComponent
import org.koin.core.inject

class HelpViewModel(
  application: Application,
  widgetId: Long
) :
  StatefulViewModel<OneHelpListViewState>(application), KoinComponent {
  internal val repository: ContentHubRepository by inject()

  private val tileDataContainer: TileDataContainer by inject()

  /**
   * The lazy delegate defers the tile-data lookup until first use, which happens inside the
   * mapToState lambda of getHelp. checkNotNull throws an IllegalStateException there if no tile
   * data exists for widgetId.
   */
  val widgetConfigValues by lazy {
    val tileData = checkNotNull(tileDataContainer.findTileData(widgetId)) {
      "ProfilePremiumConfigValues are not registered for unknown reason."
    }

    ProfilePremiumConfigValues(tileData = tileData)
  }

  fun getHelp(request: HelpRequest) {
    viewModelScope.launch {
      val resource = repository.getHelp(request)

      // The lambda receives the repository payload as `it`, and its sections are mapped and sorted
      // by the help mappings before the items are built.
      val viewState = resource.mapToState {
        val helpItems = OneHelpItemsFactory()
            .createHelpItems(
                helpTitle = widgetConfigValues.help.title,
                helpImage = widgetConfigValues.help.image,
                sections = it.mapToViewState()
            ) { answerModel -> onQuestionSelected(answerModel) }

        OneHelpListViewState(helpItems)
      }

      localState.postValue(viewState)
    }
  }

  /**
   * The answer passed in is the one attached to the tapped question, and it is handed on unchanged
   * inside the Action event.
   */
  internal fun onQuestionSelected(answerModel: OneHelpAnswerViewState) {
    localViewEvents.value = ViewEvent.Action(answerModel)
  }
}
