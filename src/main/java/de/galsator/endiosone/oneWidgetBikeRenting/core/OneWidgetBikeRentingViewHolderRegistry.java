/*
 * Lazily created single registry that maps cell type keys to a layout id, a view holder class and
 * a binder class. The order of addLayout calls defines the integer view types: each entry's list
 * index is its type, so registering "a" then "b" makes getLayoutId("b") answer 1 and
 * getLayoutId(1) answer the layout registered for "b". View holders and binders are created from
 * the stored classes by reflection.
 */
package de.galsator.endiosone.oneWidgetBikeRenting.core;

import android.view.View;

import de.galsator.endiosone.oneWidgetBikeRenting.core.interfaces.OneWidgetBikeRentingIViewHolderBinder;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

public class OneWidgetBikeRentingViewHolderRegistry {

  private static final String TAG = OneWidgetBikeRentingViewHolderRegistry.class.getSimpleName();
  private static OneWidgetBikeRentingViewHolderRegistry instance = null;
  /**
   * List order is the view type numbering; entries are only appended, so an index stays valid once
   * registered.
   */
  private final ArrayList<ViewHolderElement> mViewHolderRegister = new ArrayList<>();

  private OneWidgetBikeRentingViewHolderRegistry() {}

  public static OneWidgetBikeRentingViewHolderRegistry sharedInstance() {
    if (instance == null) {
      instance = new OneWidgetBikeRentingViewHolderRegistry();
    }

    return instance;
  }

  public int getLayoutId(int viewCellType) {
    return mViewHolderRegister.get(viewCellType).getLayoutId();
  }

  /**
   * Returns the registration index, not the layout resource id; with duplicate keys the first
   * registered entry wins, and an unknown key throws.
   */
  public int getLayoutId(String cellType) {
    for(int i=0; i < mViewHolderRegister.size();i++) {
      if(mViewHolderRegister.get(i).getKey().equals(cellType)) {
        return i;
      }
    }
    throw new RuntimeException("CellType (" + cellType + ") not registered. ");
  }

  public void addLayout(int layoutId, String key, Class viewHolder, Class binder) {
    mViewHolderRegister.add(new ViewHolderElement(key,layoutId, viewHolder,binder));
  }

  /**
   * The registered holder class needs a public constructor taking a View and an int; the registry
   * index is passed as that int.
   */
  public OneWidgetBikeRentingCoreTableViewHolder getViewHolder(View view, int viewCellType) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
    return (OneWidgetBikeRentingCoreTableViewHolder) mViewHolderRegister.get(viewCellType).getViewHolderClass().getConstructor(View.class, int.class).newInstance(view,viewCellType);
  }

  /**
   * Uses Class.newInstance, so the registered binder class needs an accessible no-argument
   * constructor.
   */
  public OneWidgetBikeRentingIViewHolderBinder getViewHolderBinder(int viewCellType) throws IllegalAccessException, InstantiationException {
    return (OneWidgetBikeRentingIViewHolderBinder) mViewHolderRegister.get(viewCellType).getBinderClass().newInstance();
  }

  private class ViewHolderElement {
    private final int mLayoutId;
    private final Class viewHolderClass;
    private final Class binderClass;
    private final String mKey;

    public ViewHolderElement(String key, int layoutId, Class viewHolderClass, Class binderClass) {
      this.mKey = key;
      this.mLayoutId = layoutId;
      this.viewHolderClass = viewHolderClass;
      this.binderClass = binderClass;
    }

    public String getKey() {
      return mKey;
    }

    public int getLayoutId() {
      return mLayoutId;
    }

    public Class getViewHolderClass() {
      return viewHolderClass;
    }

    public Class getBinderClass() {
      return binderClass;
    }
  }
}
