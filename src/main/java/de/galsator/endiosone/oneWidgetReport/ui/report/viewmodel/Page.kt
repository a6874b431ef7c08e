/*
 * Bundles one page's position, its view state and the provider of its view holder, all tied to the
 * same content view state type T.
 */
package de.galsator.endiosone.oneWidgetReport.ui.report.viewmodel

import de.galsator.endiosone.oneWidgetReport.ui.report.adapter.provider.common.PageViewHolderProvider
import de.galsator.endiosone.oneWidgetReport.ui.report.viewstate.PageViewState
import de.galsator.endiosone.oneWidgetReport.ui.report.viewstate.content.ContentViewState

class Page<T : ContentViewState>(
    val pagePosition: Int,
    val pageViewState: PageViewState<T>,
    val viewHolderProvider: PageViewHolderProvider<T>
)
