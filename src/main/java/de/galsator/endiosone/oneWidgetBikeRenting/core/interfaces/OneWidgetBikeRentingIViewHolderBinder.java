/*
 * Contract for filling a table view holder from one content item, given the context, the owning
 * fragment and the item's layout position.
 */
package de.galsator.endiosone.oneWidgetBikeRenting.core.interfaces;

import android.content.Context;

import de.galsator.endiosone.oneWidgetBikeRenting.core.OneWidgetBikeRentingAbstractSmartFragment;
import de.galsator.endiosone.oneWidgetBikeRenting.core.OneWidgetBikeRentingCoreTableViewHolder;

public interface OneWidgetBikeRentingIViewHolderBinder {
    void bind(Context context, OneWidgetBikeRentingCoreTableViewHolder holder, OneWidgetBikeRentingIStappyContentItem item, OneWidgetBikeRentingAbstractSmartFragment fragment, int layoutPos);
}
