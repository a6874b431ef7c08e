package de.galsator.endiosone.oneWidgetBikeRenting.core;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Abstract ViewHolder for table cells
 */
public abstract class OneWidgetBikeRentingCoreTableViewHolder extends RecyclerView.ViewHolder {
    //---------------------------------------------------- member variables --------------------------------------------------------------------//
    public final int typeView;
    private final View mLayout;


    //---------------------------------------------------- constructors ------------------------------------------------------------------------//
    /**
     * Creates a new OneWidgetBikeRentingCoreTableViewHolder
     *
     * @param itemView  The specific layout of the ViewHolder
     * @param typeView  The view type of the cell
     */
    protected OneWidgetBikeRentingCoreTableViewHolder(View itemView, int typeView) {
        super(itemView);
        mLayout = itemView;
        // Fixed at construction, so code that holds only the ViewHolder can branch on the cell
        // type.
        this.typeView = typeView;
    }

}
