/*
 * Fills a rental history row from a history item: bike id, unlock code, start date, total price
 * and rental hours, with the calendar area tinted in the theme's primary colour.
 */
package de.galsator.endiosone.oneWidgetBikeRenting.viewholder;

import android.content.Context;

import de.galsator.endiosone.foundation.components.ThemeComponent;
import de.galsator.endiosone.oneWidgetBikeRenting.core.OneWidgetBikeRentingAbstractSmartFragment;
import de.galsator.endiosone.oneWidgetBikeRenting.core.OneWidgetBikeRentingCoreTableViewHolder;
import de.galsator.endiosone.oneWidgetBikeRenting.core.interfaces.OneWidgetBikeRentingIStappyContentItem;
import de.galsator.endiosone.oneWidgetBikeRenting.core.interfaces.OneWidgetBikeRentingIViewHolderBinder;
import de.galsator.endiosone.oneWidgetBikeRenting.model.OneWidgetBikeRentingHistory;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class OneWidgetBikeRentingHistoryViewHolderBinder implements OneWidgetBikeRentingIViewHolderBinder {

    @Override
    public void bind(Context context, OneWidgetBikeRentingCoreTableViewHolder coreTableViewHolder, OneWidgetBikeRentingIStappyContentItem contentItem, OneWidgetBikeRentingAbstractSmartFragment fragment, int schema) {
        // Both casts throw ClassCastException if this binder is paired with another holder or item
        // type.
        final OneWidgetBikeRentingHistoryViewHolder viewHolder = (OneWidgetBikeRentingHistoryViewHolder) coreTableViewHolder;
        OneWidgetBikeRentingHistory oneWidgetBikeRentingHistory = (OneWidgetBikeRentingHistory) contentItem;
        viewHolder.calendarLayout.setBackgroundColor(ThemeComponent.INSTANCE.getCommonColors().getPrimary());
        viewHolder.bikeNumber.setText(String.valueOf(oneWidgetBikeRentingHistory.getBikeId()));
        viewHolder.bikeRelease.setText(String.format("Entsperrcode: %s", oneWidgetBikeRentingHistory.getTimeCode()));
        // Parsing and output both use the device's default locale and time zone. A start time in
        // yyyy-MM-dd form is shown as dd.MM.yyyy, and the time of day is dropped.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        // Fallback value: if the start time cannot be parsed, the row shows the current day's date
        // and only the stack trace is printed.
        Date date = new Date();
        try {
            date = sdf.parse(oneWidgetBikeRentingHistory.getStartTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String dateString = new SimpleDateFormat("dd.MM.yyyy").format(date);
        viewHolder.timeText.setText(dateString);
        viewHolder.totalPrice.setText(oneWidgetBikeRentingHistory.getTotalPrice() + " €");
        viewHolder.durationText.setText(String.format("Dauer: %s Stunden", oneWidgetBikeRentingHistory.getComputedHours()));
    }
}
