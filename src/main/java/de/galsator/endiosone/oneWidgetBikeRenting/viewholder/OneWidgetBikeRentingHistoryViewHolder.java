/*
 * Holds the views of one rental history row, found by id once when the row is created, so that
 * OneWidgetBikeRentingHistoryViewHolderBinder can fill them on every bind without new lookups.
 */
package de.galsator.endiosone.oneWidgetBikeRenting.viewholder;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import de.galsator.endiosone.foundation.views.OneTextView;
import de.galsator.endiosone.oneWidgetBikeRenting.R;
import de.galsator.endiosone.oneWidgetBikeRenting.core.OneWidgetBikeRentingCoreTableViewHolder;

public class OneWidgetBikeRentingHistoryViewHolder extends OneWidgetBikeRentingCoreTableViewHolder {

    public final OneTextView bikeNumber;
    public final OneTextView bikeRelease;
    public final OneTextView timeText;
    public final OneTextView totalPrice;
    public final OneTextView durationText;
    public final RelativeLayout calendarLayout;

    /**
     * The item layout must contain all six ids; a missing one leaves its field null, and the
     * binder's call on it then fails.
     */
    public OneWidgetBikeRentingHistoryViewHolder(@NonNull View itemView, final int contentItemId) {
        super(itemView, contentItemId);
        this.bikeNumber = itemView.findViewById(R.id.bike_number);
        this.bikeRelease = itemView.findViewById(R.id.bike_release);
        this.timeText = itemView.findViewById(R.id.time_text);
        this.totalPrice = itemView.findViewById(R.id.price);
        this.durationText = itemView.findViewById(R.id.duration_text);
        this.calendarLayout = itemView.findViewById(R.id.calendar_layout);
    }
}
