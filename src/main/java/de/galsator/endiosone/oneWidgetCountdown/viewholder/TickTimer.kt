/*
 * Adapts Android's CountDownTimer, ticking once per minute, to forward every tick to the current
 * TickListener; finishing only cancels the timer.
 */
package de.galsator.endiosone.oneWidgetCountdown.viewholder

import android.os.CountDownTimer

class TickTimer(endTime: Long) :
    CountDownTimer(endTime, CountdownTileVH.COUNT_DOWN_INTERVAL_MS) {
    var listener: TickListener? = null

    override fun onTick(millisUntilFinished: Long) {
        listener?.doOnTick(millisUntilFinished)
    }

    override fun onFinish() {
        cancel()
    }
}
