/*
 * Callback that a TickTimer invokes with each tick's remaining-time value.
 */
package de.galsator.endiosone.oneWidgetCountdown.viewholder

interface TickListener {
    fun doOnTick(millisUntilFinished: Long)
}
