/*
 * Adapts a list of content items to a RecyclerView in which every row uses the bike item layout
 * and the station view holder, without the registry lookup the base table adapter uses. Because
 * getItemViewType answers the layout resource id, onCreateViewHolder receives that id as its view
 * type and hands it to the view holder. Binding, click handling and recycling stay in the base
 * class, which asks getViewHolderBinder for a binder each time.
 */
package de.galsator.endiosone.oneWidgetBikeRenting.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.galsator.endiosone.oneWidgetBikeRenting.R;
import de.galsator.endiosone.oneWidgetBikeRenting.core.interfaces.OneWidgetBikeRentingIStappyContentItem;
import de.galsator.endiosone.oneWidgetBikeRenting.core.interfaces.OneWidgetBikeRentingIViewHolderBinder;
import de.galsator.endiosone.oneWidgetBikeRenting.viewholder.OneWidgetBikeRentingStationViewHolder;
import de.galsator.endiosone.oneWidgetBikeRenting.viewholder.OneWidgetBikeRentingStationViewHolderBinder;

import java.util.List;

public class OneWidgetBikeRentingStappyCoreStationDetailsAdapter extends OneWidgetBikeRentingStappyCoreTableAdapter {

  public OneWidgetBikeRentingStappyCoreStationDetailsAdapter(Context context, List<OneWidgetBikeRentingIStappyContentItem> stappyContentList) {
    super(context, stappyContentList);
  }

  @Override
  public OneWidgetBikeRentingCoreTableViewHolder onCreateViewHolder(final ViewGroup parent, final int i) {

    final View view = LayoutInflater.from(mContext)
      .inflate(R.layout.one_widget_bike_renting_celltype_bike_item, parent, false);

    return new OneWidgetBikeRentingStationViewHolder(view,i);
  }

  @Override
  public int getItemViewType(int position) {
    return R.layout.one_widget_bike_renting_celltype_bike_item;
  }

  /**
   * A fresh binder is built on every call; the base adapter calls this once per bind and once per
   * recycled view.
   */
  public OneWidgetBikeRentingIViewHolderBinder getViewHolderBinder() {
    return new OneWidgetBikeRentingStationViewHolderBinder();
  }
}
