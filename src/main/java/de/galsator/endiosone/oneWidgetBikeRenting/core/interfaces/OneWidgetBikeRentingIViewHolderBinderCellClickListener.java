/*
 * Lets a binder receive a listener that it can notify when a cell closes.
 */
package de.galsator.endiosone.oneWidgetBikeRenting.core.interfaces;

public interface OneWidgetBikeRentingIViewHolderBinderCellClickListener {
    void setOnCellClickListener(OneWidgetBikeRentingICellClickListener listener);
}
