/*
 * Loads one widget's messages from the repository and posts them as view state, sorted newest
 * first with a section title on each message. The widget's config is looked up by widgetId and
 * supplies the mock flag, the span for "new" messages and the three titles. Config for widgetId
 * must be stored before loadData runs, or the first access throws.
 */
package de.galsator.endiosone.oneWidgetMessages.ui.viewmodel

import android.app.Application
import androidx.annotation.StringRes
import androidx.lifecycle.viewModelScope
import de.galsator.endiosone.foundation.storage.TileDataContainer
import de.galsator.endiosone.foundation.viewmodel.StatefulViewModel
import de.galsator.endiosone.foundation.viewmodel.mapToState
import de.galsator.endiosone.oneWidgetMessages.config.MessagesConfigValues
import de.galsator.endiosone.oneWidgetMessages.domain.model.MessagesModel
import de.galsator.endiosone.oneWidgetMessages.domain.repository.MessagesRepository
import de.galsator.endiosone.oneWidgetMessages.ui.extensions.getBitmap
import kotlinx.coroutines.launch
import org.koin.core.KoinComponent
import org.koin.core.inject
import java.util.Calendar
import java.util.concurrent.TimeUnit

class MainViewModel(
    application: Application,
    val widgetId: Long = -1L
) : StatefulViewModel<List<MessagesModel>>(application), KoinComponent {
    private val repository: MessagesRepository by inject()
    private val tileDataContainer: TileDataContainer by inject()
    /**
     * Resolved once, on first use. It throws IllegalStateException when no tile data is stored for
     * widgetId, including the default -1.
     */
    val tileWidgetConfig: MessagesConfigValues by lazy {
        tileDataContainer.findTileData(widgetId)?.let {
            MessagesConfigValues(it)
        } ?: throw IllegalStateException("MessagesConfigValues are not registered for unknown reason.")
    }

    fun loadData() {
        viewModelScope.launch {
            localState.postValue(repository.getData(tileWidgetConfig.mock).mapToState {
                groupByDate(it.messages)
            })
        }
    }

    private fun groupByDate(messages: List<MessagesModel>): List<MessagesModel> {
        val newMessagesSpan = tileWidgetConfig.timespanNewMessages
        val messageCal = Calendar.getInstance()
        val todayCal = Calendar.getInstance()

        // Sorting newest first keeps each title in one run, because the title changes from new to
        // this year to older as dates fall. The isFirstInGroup check below needs that.
        val withHeaders = messages
            .sortedByDescending { it.date }
            .map { message ->
                messageCal.timeInMillis = message.date
                val now = todayCal.timeInMillis
                // The new-message check comes first, so a recent message from last year still
                // counts as new. With a span of 3 days, a message 2 days old is new, a 10-day-old
                // message from this year is "other", and one from last year is "old".
                val headerId = when {
                    isMessageNew(message.date, now, newMessagesSpan) -> tileWidgetConfig.newMessagesTitle
                    messageCal.get(Calendar.YEAR) == todayCal.get(Calendar.YEAR) -> tileWidgetConfig.otherMessagesTitle
                    else -> tileWidgetConfig.oldMessagesTitle
                }
                message.copy(headerTitle = headerId)
            }
        return withHeaders.map {
                it.copy(bitmap = it.getBitmap())
            }.mapIndexed { index, messagesModel ->
                // A header is shown only where the title differs from the previous message's
                if (index > 0) {
                    messagesModel.copy(isFirstInGroup = withHeaders[index - 1].headerTitle != messagesModel.headerTitle)
                } else {
                    messagesModel.copy(isFirstInGroup = true)
                }
            }
    }

    private fun getHeaderTitle(@StringRes resourceId: Int) = getApplication<Application>().resources.getString(resourceId)
    /**
     * The cutoff is inclusive: a message exactly days × 86,400,000 ms old still counts as new.
     */
    private fun isMessageNew(messageDate: Long, currentTime: Long, days: Int): Boolean =
        messageDate >= currentTime - TimeUnit.DAYS.toMillis(days.toLong())
}
