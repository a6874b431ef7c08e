/*
 * Base RecyclerView adapter that shows a list of content items, leaving the choice of binder to
 * subclasses. By default, getItemViewType asks the view holder factory for the registry index of
 * an item's cell type, and onCreateViewHolder passes that index back to the factory to inflate and
 * build the holder. onBindViewHolder hands each entry to the subclass binder and, when that binder
 * takes cell click listeners, wires a close callback that removes the row from the shared entry
 * list.
 */
package de.galsator.endiosone.oneWidgetBikeRenting.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import de.galsator.endiosone.foundation.components.UtilsComponent;
import de.galsator.endiosone.oneWidgetBikeRenting.core.interfaces.OneWidgetBikeRentingICellClickListener;
import de.galsator.endiosone.oneWidgetBikeRenting.core.interfaces.OneWidgetBikeRentingIStappyContentItem;
import de.galsator.endiosone.oneWidgetBikeRenting.core.interfaces.OneWidgetBikeRentingIViewHolderBinder;
import de.galsator.endiosone.oneWidgetBikeRenting.core.interfaces.OneWidgetBikeRentingIViewHolderBinderCellClickListener;
import de.galsator.endiosone.oneWidgetBikeRenting.core.interfaces.OneWidgetBikeRentingIViewRecycler;

import java.util.List;

public abstract class OneWidgetBikeRentingStappyCoreTableAdapter extends RecyclerView.Adapter<OneWidgetBikeRentingCoreTableViewHolder> {

  private static final String TAG = OneWidgetBikeRentingStappyCoreTableAdapter.class.getCanonicalName();
  /**
   * The list passed in is kept by reference, so the removals made in onClose also change the
   * caller's list, and getItemCount follows it.
   */
  protected final List<OneWidgetBikeRentingIStappyContentItem> mEntries;
  protected final Context mContext;
  private final LayoutInflater mLayoutInflater;
  private OneWidgetBikeRentingICellClickListener mOnCellClickListener;
  /**
   * Stays null when the two-argument constructor is used; binders then receive null as their
   * fragment.
   */
  private OneWidgetBikeRentingAbstractSmartFragment mFragment;

  public OneWidgetBikeRentingStappyCoreTableAdapter(Context context, List<OneWidgetBikeRentingIStappyContentItem> stappyContentList) {
    mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    this.mContext = context;
    this.mEntries = stappyContentList;
  }

  public OneWidgetBikeRentingStappyCoreTableAdapter(Context context, List<OneWidgetBikeRentingIStappyContentItem> stappyContentList, OneWidgetBikeRentingAbstractSmartFragment fragment) {
    mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    this.mContext = context;
    this.mEntries = stappyContentList;
    this.mFragment = fragment;
  }

  @Override
  public OneWidgetBikeRentingCoreTableViewHolder onCreateViewHolder(final ViewGroup parent, final int i) {
    return OneWidgetBikeRentingStappyViewHolderFactory.onCreateViewHolder(parent,i);
  }

  public abstract OneWidgetBikeRentingIViewHolderBinder getViewHolderBinder();

  @Override
  public void onBindViewHolder(final OneWidgetBikeRentingCoreTableViewHolder holder,
                               int position) {
    // bind the viewHolder
    final OneWidgetBikeRentingIStappyContentItem entry = mEntries.get(position);
    // Asked for on every bind, so a subclass that returns a new binder each time gets one binder
    // per row bind.
    final OneWidgetBikeRentingIViewHolderBinder binder = getViewHolderBinder();
    binder.bind(mContext, holder, entry, mFragment, position);

    // set the click listener
    if(binder instanceof OneWidgetBikeRentingIViewHolderBinderCellClickListener) {
      ((OneWidgetBikeRentingIViewHolderBinderCellClickListener) binder).setOnCellClickListener(new OneWidgetBikeRentingICellClickListener() {
        // Removes the entry at the position captured when this row was bound, then notifies the
        // removal and a range change from that position so the rows after it rebind with their
        // shifted positions; for example, closing row 2 of 5 leaves 4 entries and refreshes from
        // position 2 onward.
        @Override
        public void onClose() {
          UtilsComponent.INSTANCE.getLogger().d(TAG, "Close position: " + position);
          mEntries.remove(position);
          notifyItemRemoved(position);
          notifyItemRangeChanged(position, mEntries.size());
        }
      });
    }
  }

  /**
   * Only binders that implement the view recycler interface get the recycle callback; other
   * binders are skipped.
   */
  public void onViewRecycled(OneWidgetBikeRentingCoreTableViewHolder holder) {
    final OneWidgetBikeRentingIViewHolderBinder binder = getViewHolderBinder();
    if(binder instanceof OneWidgetBikeRentingIViewRecycler)
      ((OneWidgetBikeRentingIViewRecycler) binder).onViewRecycled(mContext, holder);
  }

  @Override
  public int getItemViewType(int position) {
    // The view type is the registry index of the item's cell type, which onCreateViewHolder later
    // turns back into a layout and holder class.
    return OneWidgetBikeRentingStappyViewHolderFactory.getItemViewType(mEntries,position);
  }


  @Override
  public int getItemCount() {
    return mEntries.size();
  }

  public void setOnCellCLickListener(OneWidgetBikeRentingICellClickListener onCellCLickListener) {
    this.mOnCellClickListener = onCellCLickListener;
  }

  /**
   * Item ids are just positions, so they shift when an entry is removed.
   */
  public long getItemId(int position) {
    return position;
  }
}
