/*
 * Declares what animation code asks for on the view side: two pixel measurements, the current and
 * predicted background views, the line and dialog views, and the pager adapter.
 */
package de.galsator.endiosone.oneWidgetConsumption.energy.ui.main.animation.provider

import android.view.View

import de.galsator.endiosone.oneWidgetConsumption.energy.ui.main.adapter.ContractsViewPagerAdapter

internal interface ViewDataProdiver {
    fun contentHeight(): Int

    fun pageBottomOffset(): Int

    fun backgroundCurrent(): View

    fun backgroundPredicted(): View

    fun line(): View

    fun dialog(): View

    fun adapter(): ContractsViewPagerAdapter
}
