package io.anyline.view;

import android.animation.Animator;
import android.view.View;

/**
 * Listener for tooltip show animation.
 */
class TooltipShowAnimatorListener implements Animator.AnimatorListener {

    /** Reference to the parent tooltip instance. */
    final Tooltip tooltip;
    /** If the listener was canceled. */
    boolean cancelled;

    /**
     * Initialize.
     *
     * @param tooltipParam reference to the parent tooltip instance
     */
    TooltipShowAnimatorListener(final Tooltip tooltipParam){
        this.tooltip = tooltipParam;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // The tooltip is made visible when the animation starts, so the whole show animation can
        // be seen.
        this.tooltip.setVisibility(View.VISIBLE);
        // The flag is reset so a previous cancel does not suppress this run.
        this.cancelled = false;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Only a show that completes without cancellation notifies the listener and schedules the
        // automatic hide after hideDelay.
        if (!this.cancelled) {
            if (this.tooltip.tooltipListener != null) {
                this.tooltip.tooltipListener.onTooltipShown(this.tooltip);
            }
            this.tooltip.scheduleHide(this.tooltip.hideDelay);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        this.cancelled = true;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        // required method (empty)
    }
}
