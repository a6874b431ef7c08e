// Stand-in for io.anyline.view.TooltipLayout of the Anyline document-scanner UI (not served): the tooltip view the
// scanner UI puts in the window.
package io.anyline.view;

import android.content.Context;

public class TooltipLayout extends Tooltip implements Tooltip.TooltipView {
    public TooltipLayout(Context context, Tooltip.Builder builder) {
        super(context, builder);
    }

    @Override
    public int getTooltipId() {
        return tooltipId;
    }
}
