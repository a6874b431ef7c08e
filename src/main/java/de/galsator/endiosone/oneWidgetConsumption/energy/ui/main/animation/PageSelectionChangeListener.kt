/*
 * Declares one callback receiving a new page position and an isNewValue flag.
 */
package de.galsator.endiosone.oneWidgetConsumption.energy.ui.main.animation

interface PageSelectionChangeListener {
    fun onPageSelectionChanged(newPosition: Int, isNewValue: Boolean)
}
