/*
 * Runs a per-bike Android CountDownTimer that writes the whole minutes left into a TextView once a
 * minute and, when time runs out, asks the shared OneWidgetBikeRentingHelper for the user's
 * occupied bikes. The constructor builds the timer through setCountDownTimer, start arms it and
 * stop cancels it. The running flag, set by start and cleared when the timer is replaced or a
 * cancellation has been reported, decides whether a finished timer may report the booking as
 * cancelled.
 */
package de.galsator.endiosone.oneWidgetBikeRenting.model;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import de.galsator.endiosone.foundation.components.UtilsComponent;
import de.galsator.endiosone.oneWidgetBikeRenting.util.OneWidgetBikeRentingHelper;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class OneWidgetBikeRentingCountdown {
    private static final String TAG = OneWidgetBikeRentingCountdown.class.getSimpleName();

    private long bikeId;
    private CountDownTimer countDownTimer;

    private boolean running = false;

    public OneWidgetBikeRentingCountdown(long millieSeconds, TextView txtMinutes, long bikeId) {
        this.bikeId = bikeId;
        setCountDownTimer(millieSeconds, txtMinutes);
    }

    public long getBikeId(){
        return bikeId;
    }

    /**
     * Overloads rather than overrides Object.equals, so collections and equals(Object) still
     * compare by identity; this one only matches the bike id.
     */
    public boolean equals(long bikeId) {
        return bikeId == this.bikeId;
    }

    public void setCountDownTimer(long millieSeconds, TextView txtMinutes) {
        // Cancelling the old timer first keeps a replaced countdown from ticking into the same
        // view or finishing later; start must be called again afterwards because running is now
        // false.
        if (countDownTimer != null) {
            running = false;
            countDownTimer.cancel();
        }

        countDownTimer = new CountDownTimer(millieSeconds, 60000) {
            final TextView textView = txtMinutes;

            @Override
            public void onTick(long millisUntilFinished) {
                String secondsLeft =  String.valueOf(TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished));
                UtilsComponent
                        .INSTANCE
                        .getLogger()
                        .d(TAG, "Seconds to go: " + secondsLeft);

                if(textView != null) {
                    // Minutes are truncated: with 299000 ms left this shows "4 min", not 5.
                    textView.setText(String.format(Locale.GERMAN, "%d min", TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
                }
            }

            @Override
            public void onFinish() {
                // get a list of the bikes the user used
                // if we didn't find the current bike in the list anymore, notify the cancel booking listener
                OneWidgetBikeRentingHelper.sharedInstance().setBikeListener(list -> {
                    boolean foundMatch = false;
                    for (OneWidgetBikeRentingBike bike : list) {
                        if (bike.getBikeId() == bikeId) {
                            foundMatch = true;
                            if (textView != null) {
                                textView.setVisibility(View.GONE);
                            }
                            break;
                        }
                    }

                    if (!foundMatch && running) {
                        if(OneWidgetBikeRentingHelper.sharedInstance().getCancelBookingListener() != null){
                            OneWidgetBikeRentingHelper.sharedInstance().getCancelBookingListener().onCancelBooking(true, bikeId);
                            running = false;
                        }
                    }
                });

                UtilsComponent.INSTANCE.getLogger().d(TAG, "finished the countdown");
                OneWidgetBikeRentingHelper.sharedInstance().getCoundtownFinishedListener().onCountdownFinished(true);
                OneWidgetBikeRentingHelper.sharedInstance().getUsersOccupiedBikes();
            }
        };
    }

    public void start() {
        running = true;
        countDownTimer.start();
    }

    public void stop() {
        countDownTimer.cancel();
    }
}
