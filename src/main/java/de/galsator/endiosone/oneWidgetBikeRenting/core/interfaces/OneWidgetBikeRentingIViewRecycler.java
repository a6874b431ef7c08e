/*
 * Hook invoked with a context and a table view holder when that holder is recycled.
 */
package de.galsator.endiosone.oneWidgetBikeRenting.core.interfaces;

import android.content.Context;

import de.galsator.endiosone.oneWidgetBikeRenting.core.OneWidgetBikeRentingCoreTableViewHolder;

public interface OneWidgetBikeRentingIViewRecycler{
    void onViewRecycled(Context context, OneWidgetBikeRentingCoreTableViewHolder holder);
}
