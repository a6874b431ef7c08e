/*
 * Holds a page's config state plus a content state that defaults to null and can be reassigned.
 */
package de.galsator.endiosone.oneWidgetConsumption.energy.ui.edit.viewstate

data class PageViewState(
    val pageConfigViewState: PageConfigViewState,
    var contentViewState: EditConsumptionViewState? = null
)
