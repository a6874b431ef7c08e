package de.galsator.endiosone.oneWidgetCountdown.tile

import de.galsator.endiosone.oneWidgetCountdown.viewholder.TickTimer

/**
 * Holder for all TickTimer's to be able to manage them (e.g. remove them).
 */
object TimerHolder {
    /**
     * Keyed by widget id, so it holds at most one timer per widget.
     */
    val timerMap: MutableMap<Long, TickTimer> = mutableMapOf()
}
