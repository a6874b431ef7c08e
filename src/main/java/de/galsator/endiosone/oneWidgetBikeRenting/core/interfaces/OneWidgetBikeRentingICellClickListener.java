/*
 * Single no-argument callback signalling that a cell is being closed.
 */
package de.galsator.endiosone.oneWidgetBikeRenting.core.interfaces;

public interface OneWidgetBikeRentingICellClickListener {
    void onClose();
}
