/*
 * Builds view holders and view types from the shared view holder registry. getItemViewType maps a
 * content item's cell type string to its registration index; onCreateViewHolder takes that index
 * back, inflates the registered layout into the parent and creates the registered holder class by
 * reflection. Both methods rely on the registry being filled before the list is shown.
 */
package de.galsator.endiosone.oneWidgetBikeRenting.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.galsator.endiosone.foundation.components.UtilsComponent;
import de.galsator.endiosone.oneWidgetBikeRenting.core.interfaces.OneWidgetBikeRentingIStappyContentItem;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

public class OneWidgetBikeRentingStappyViewHolderFactory {

  private static final String TAG = OneWidgetBikeRentingStappyViewHolderFactory.class.getCanonicalName();

  public static OneWidgetBikeRentingCoreTableViewHolder onCreateViewHolder(final ViewGroup parent, final int i) {
    // The view type here is the registry index produced by getItemViewType, not a layout resource
    // id.
    final int layoutId = OneWidgetBikeRentingViewHolderRegistry.sharedInstance().getLayoutId(i);
    final View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    try {
      return OneWidgetBikeRentingViewHolderRegistry.sharedInstance().getViewHolder(view,i);
    } catch (IllegalAccessException e) {
      UtilsComponent.INSTANCE.getLogger().e(TAG, "IllegalAccessException: Couldn't get ViewHolder: "+ i + ", message: " + e.getMessage(),e);
    } catch (InstantiationException e) {
      UtilsComponent.INSTANCE.getLogger().e(TAG, "InstantiationException: Couldn't get ViewHolder: " + i + ", message: " + e.getMessage(),e);
    } catch (NoSuchMethodException e) {
      UtilsComponent.INSTANCE.getLogger().e(TAG, "NoSuchMethodException: Couldn't get ViewHolder: " + i + ", message: " + e.getMessage(),e);
    } catch (InvocationTargetException e) {
      UtilsComponent.INSTANCE.getLogger().e(TAG, "InvocationTargetException: Couldn't get ViewHolder: " + i + ", message: " + e.getMessage(),e);
    }

    // Reached only when one of the four reflection exceptions was caught and logged; the caller
    // then receives null.
    return null;
  }

  public static int getItemViewType(final List<OneWidgetBikeRentingIStappyContentItem> stappyContentList, int position) {
    final OneWidgetBikeRentingIStappyContentItem entry = stappyContentList.get(position);
    final String cellType = entry.getCellType();
    // Items without a cell type cannot be mapped to a registered layout, so this fails loudly at
    // once.
    if(cellType == null) {
      throw new RuntimeException("Please set a CellType for the IStappyContentItem:"
        + entry.getClass() + " and insert the cell type into the defaultConfig.json.");
    }
    return OneWidgetBikeRentingViewHolderRegistry.sharedInstance().getLayoutId(cellType);
  }
}
