package io.anyline.view;

import android.animation.Animator;

/**
 * Listener for tooltip hide animation.
 */
class TooltipHideAnimatorListener implements Animator.AnimatorListener {

    /** Reference to the parent tooltip instance. */
    final Tooltip tooltip;
    /** If the listener was canceled. */
    boolean cancelled;

    /**
     * Initialize.
     *
     * @param tooltipParam reference to the parent tooltip instance
     */
    TooltipHideAnimatorListener(final Tooltip tooltipParam){
        this.tooltip = tooltipParam;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // The flag is reset at the start, so a previous cancel does not suppress this run.
        this.cancelled = false;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // A cancelled hide leaves the tooltip attached, and its listener is not notified.
        if (this.cancelled) {
            return;
        }
        if (this.tooltip.tooltipListener != null) {
            this.tooltip.tooltipListener.onTooltipHidden(this.tooltip);
        }
        this.tooltip.remove();
        // The animator reference is cleared only after the tooltip is removed.
        this.tooltip.setAnimator(null);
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
