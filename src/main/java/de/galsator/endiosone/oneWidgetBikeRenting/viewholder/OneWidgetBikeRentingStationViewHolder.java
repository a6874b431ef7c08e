/*
 * Holds the views of one bike row in the station list, found by id once when the row is created.
 * OneWidgetBikeRentingStationViewHolderBinder switches between two states on them: initLayout with
 * bikeNumber before a booking, and collapsedLayout with expandedBikeNumber, codeText and timeText
 * once the bike is requested.
 */
package de.galsator.endiosone.oneWidgetBikeRenting.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import de.galsator.endiosone.foundation.views.OneTextView;
import de.galsator.endiosone.foundation.views.tile.TileView;
import de.galsator.endiosone.oneWidgetBikeRenting.R;
import de.galsator.endiosone.oneWidgetBikeRenting.core.OneWidgetBikeRentingCoreTableViewHolder;

public class OneWidgetBikeRentingStationViewHolder extends OneWidgetBikeRentingCoreTableViewHolder {

    public final TileView collapsedLayout;
    public final TileView initLayout;
    public final LinearLayout bookingLayout;
    public final LinearLayout expandedLayout;
    public final LinearLayout baseLayout;
    public final ImageView bike;
    public final ImageView exitIcon;
    public final OneTextView bikeNumber;
    public final OneTextView expandedBikeNumber;
    public final OneTextView timeText;
    public final OneTextView codeText;


    /**
     * Every id must exist in the item layout, or its field stays null and the binder fails on
     * first use. The binder hands timeText to a countdown that writes the remaining minutes into
     * it.
     */
    public OneWidgetBikeRentingStationViewHolder(@NonNull View itemView, final int contentItemId) {
        super(itemView, contentItemId);
        this.initLayout = itemView.findViewById(R.id.init_layout);
        this.bookingLayout = itemView.findViewById(R.id.booking_layout);
        this.bike = itemView.findViewById(R.id.bike);
        this.bikeNumber = itemView.findViewById(R.id.bike_number);
        this.collapsedLayout = itemView.findViewById(R.id.collapsed_layout);
        this.baseLayout = itemView.findViewById(R.id.base_layout);
        this.timeText = itemView.findViewById(R.id.time_text);
        this.expandedBikeNumber = itemView.findViewById(R.id.expanded_bike_number);
        this.codeText = itemView.findViewById(R.id.code_text);
        this.exitIcon = itemView.findViewById(R.id.exit_icon);
        this.expandedLayout = itemView.findViewById(R.id.expanded_layout);

    }
}
