// Stand-in for io.anyline.view.Tooltip of the Anyline document-scanner UI (not served): a short hint shown above a
// control. After its show delay it fades in, and it fades out after its close delay or, by its close policy, when
// touched inside or outside once its activation delay has passed.
package io.anyline.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

public class Tooltip extends FrameLayout {

    /** Where the hint stands beside its anchor. */
    public enum Gravity {
        TOP
    }

    /** A tooltip in a window, as the scanner UI finds it to remove it. */
    public interface TooltipView {
        int getTooltipId();

        void remove();
    }

    /** Told when a tooltip has appeared and when it is gone. */
    public interface TooltipListener {
        void onTooltipShown(Tooltip tooltip);

        void onTooltipHidden(Tooltip tooltip);
    }

    /** Whether a touch inside or outside the hint closes it, and whether the touch then goes no further. */
    public static class ClosePolicy {
        boolean insideClose;
        boolean insideConsume;
        boolean outsideClose;
        boolean outsideConsume;

        public ClosePolicy insidePolicy(boolean close, boolean consume) {
            insideClose = close;
            insideConsume = consume;
            return this;
        }

        public ClosePolicy outsidePolicy(boolean close, boolean consume) {
            outsideClose = close;
            outsideConsume = consume;
            return this;
        }
    }

    public static class Builder {
        final int id;
        View anchor;
        Gravity gravity = Gravity.TOP;
        ClosePolicy closePolicy = new ClosePolicy();
        long closeDelay;
        long activateDelay;
        long showDelay;
        CharSequence text;
        int textColor = Color.BLACK;
        int backgroundColor = Color.WHITE;
        int maxWidth;
        boolean withArrow;
        boolean withOverlay;

        public Builder(int id) {
            this.id = id;
        }

        public Builder anchor(View anchor, Gravity gravity) {
            this.anchor = anchor;
            this.gravity = gravity;
            return this;
        }

        public Builder closePolicy(ClosePolicy closePolicy, long closeDelay) {
            this.closePolicy = closePolicy;
            this.closeDelay = closeDelay;
            return this;
        }

        public Builder activateDelay(long delay) {
            activateDelay = delay;
            return this;
        }

        public Builder showDelay(long delay) {
            showDelay = delay;
            return this;
        }

        public Builder text(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder textColor(int color) {
            textColor = color;
            return this;
        }

        public Builder backgroundColor(int color) {
            backgroundColor = color;
            return this;
        }

        public Builder maxWidth(int maxWidth) {
            this.maxWidth = maxWidth;
            return this;
        }

        public Builder withArrow(boolean withArrow) {
            this.withArrow = withArrow;
            return this;
        }

        public Builder withOverlay(boolean withOverlay) {
            this.withOverlay = withOverlay;
            return this;
        }

        public Builder build() {
            return this;
        }
    }

    final int tooltipId;
    final long hideDelay;
    TooltipListener tooltipListener;
    private final Builder builder;
    private final TextView textView;
    private Animator animator;
    private long shownAt = -1;

    private final Runnable showRunnable = new Runnable() {
        @Override
        public void run() {
            show();
        }
    };

    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    Tooltip(Context context, Builder builder) {
        super(context);
        this.builder = builder;
        this.tooltipId = builder.id;
        this.hideDelay = builder.closeDelay;
        textView = new TextView(context);
        textView.setText(builder.text);
        textView.setTextColor(builder.textColor);
        textView.setBackgroundColor(builder.backgroundColor);
        if (builder.maxWidth > 0) textView.setMaxWidth(builder.maxWidth);
        int padding = Math.round(8 * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setVisibility(INVISIBLE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        postDelayed(showRunnable, builder.showDelay);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(showRunnable);
        removeCallbacks(hideRunnable);
        setAnimator(null);
        super.onDetachedFromWindow();
    }

    /** Puts the hint above its anchor, centred on it and kept inside this view. */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = textView.getMeasuredWidth();
        int height = textView.getMeasuredHeight();
        int x = 0;
        int y = 0;
        if (builder.anchor != null) {
            int[] anchorAt = new int[2];
            int[] selfAt = new int[2];
            builder.anchor.getLocationInWindow(anchorAt);
            getLocationInWindow(selfAt);
            x = anchorAt[0] - selfAt[0] + (builder.anchor.getWidth() - width) / 2;
            y = anchorAt[1] - selfAt[1] - height;
        }
        x = Math.max(0, Math.min(x, right - left - width));
        y = Math.max(0, Math.min(y, bottom - top - height));
        textView.layout(x, y, x + width, y + height);
    }

    private void show() {
        shownAt = SystemClock.uptimeMillis();
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f);
        fadeIn.addListener(new TooltipShowAnimatorListener(this));
        setAnimator(fadeIn);
        fadeIn.start();
    }

    private void hide() {
        removeCallbacks(hideRunnable);
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(this, "alpha", getAlpha(), 0f);
        fadeOut.addListener(new TooltipHideAnimatorListener(this));
        setAnimator(fadeOut);
        fadeOut.start();
    }

    /** Fades the hint out after delay milliseconds; no delay keeps it until it is touched. */
    void scheduleHide(long delay) {
        if (delay > 0) postDelayed(hideRunnable, delay);
    }

    /** The running fade; a new one stops the one before. */
    void setAnimator(Animator newAnimator) {
        if (animator != null && animator != newAnimator && animator.isRunning()) animator.cancel();
        animator = newAnimator;
    }

    public void remove() {
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) ((ViewGroup) parent).removeView(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() != MotionEvent.ACTION_DOWN || shownAt < 0
                || SystemClock.uptimeMillis() - shownAt < builder.activateDelay) {
            return false;
        }
        boolean inside = event.getX() >= textView.getLeft() && event.getX() < textView.getRight()
                && event.getY() >= textView.getTop() && event.getY() < textView.getBottom();
        ClosePolicy policy = builder.closePolicy;
        if (inside ? policy.insideClose : policy.outsideClose) hide();
        return inside ? policy.insideConsume : policy.outsideConsume;
    }
}
