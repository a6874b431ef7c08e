/*
 * Wraps the fetched message list and reports itself empty through Emptyable when that list has no
 * entries.
 */
package de.galsator.endiosone.oneWidgetMessages.data.network.model

import de.galsator.endiosone.foundation.network.result.Emptyable
import de.galsator.endiosone.oneWidgetMessages.domain.model.MessagesModel

data class MessagesResponse(
    val messages: List<MessagesModel> = emptyList()
) : Emptyable {

    override fun isEmpty(): Boolean = messages.isEmpty()

}
