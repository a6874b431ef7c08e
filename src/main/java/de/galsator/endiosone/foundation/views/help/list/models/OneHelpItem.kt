/*
 * Pairs an item's view state with the provider that supplies its view holder.
 */
package de.galsator.endiosone.foundation.views.help.list.models

import de.galsator.endiosone.foundation.views.help.list.adapter.provider.common.OneHelpViewHolderProvider

class OneHelpItem<out T : Any>(
    val itemViewState: T,
    val viewHolderProvider: OneHelpViewHolderProvider
)
