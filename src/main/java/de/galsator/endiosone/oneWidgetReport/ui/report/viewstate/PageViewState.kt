/*
 * Pairs a page's config with its content; contentViewState is a var, so it can be replaced in
 * place.
 */
package de.galsator.endiosone.oneWidgetReport.ui.report.viewstate

import de.galsator.endiosone.oneWidgetReport.ui.report.viewstate.content.ContentViewState

data class PageViewState<T : ContentViewState>(val pageConfigViewState: PageConfigViewState, var contentViewState: T)
