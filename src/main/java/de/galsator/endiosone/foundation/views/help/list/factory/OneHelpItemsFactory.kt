/*
 * Builds the flat item list for a help screen: one header item first, then one item per section in
 * input order. Each item pairs its view state with a provider, and every section provider holds
 * the question-click callback.
 */
package de.galsator.endiosone.foundation.views.help.list.factory

import de.galsator.endiosone.foundation.views.help.list.adapter.provider.OneHelpHeaderViewHolderProvider
import de.galsator.endiosone.foundation.views.help.list.adapter.provider.OneHelpSectionViewHolderProvider
import de.galsator.endiosone.foundation.views.help.list.models.OneHelpItem
import de.galsator.endiosone.foundation.views.help.list.viewstate.HelpListHeaderViewState
import de.galsator.endiosone.foundation.views.help.viewstate.OneHelpAnswerViewState
import de.galsator.endiosone.foundation.views.help.viewstate.OneHelpSectionViewState

class OneHelpItemsFactory {
    fun createHelpItems(
        helpTitle: String?,
        helpImage: String?,
        sections: List<OneHelpSectionViewState>,
        onQuestionClick: (OneHelpAnswerViewState) -> Unit
    ): List<OneHelpItem<*>> {
        val items = mutableListOf<OneHelpItem<*>>()

        // The header is always added first, so an empty sections list still yields one item.
        items.add(createHeaderItem(helpTitle, helpImage))
        sections.forEach { section ->
            items.add(createSectionItem(section, onQuestionClick))
        }

        return items
    }

    /**
     * A null title or image passes straight into the header state.
     */
    private fun createHeaderItem(helpTitle: String?, helpImage: String?): OneHelpItem<HelpListHeaderViewState> {
        val state = HelpListHeaderViewState(helpTitle, helpImage)
        return OneHelpItem(state, OneHelpHeaderViewHolderProvider())
    }

    private fun createSectionItem(
        sectionViewState: OneHelpSectionViewState,
        onQuestionClick: (OneHelpAnswerViewState) -> Unit
    ): OneHelpItem<OneHelpSectionViewState> {
        // Each section gets its own provider instance, and all of them share the same callback.
        return OneHelpItem(sectionViewState, OneHelpSectionViewHolderProvider(onQuestionClick))
    }
}
