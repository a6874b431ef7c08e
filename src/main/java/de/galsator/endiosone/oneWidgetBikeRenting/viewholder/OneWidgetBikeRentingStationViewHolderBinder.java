/*
 * Binds a bike row in the station list and handles booking and cancelling for it. bind picks the
 * icon and colours by station type. It then shows either the unbooked layout or the requested
 * layout, which holds the unlock code and a minute countdown kept per bike id in the shared
 * OneWidgetBikeRentingHelper. Tapping the booking area sends a booking request through OkHttp, and
 * the callback parses the JSON reply off the UI thread and posts view changes back to it. The exit
 * icon asks for confirmation before cancelling.
 */
package de.galsator.endiosone.oneWidgetBikeRenting.viewholder;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.fasterxml.jackson.databind.JsonNode;

import de.galsator.endiosone.foundation.components.ThemeComponent;
import de.galsator.endiosone.foundation.components.UtilsComponent;
import de.galsator.endiosone.oneWidgetBikeRenting.R;
import de.galsator.endiosone.oneWidgetBikeRenting.core.OneWidgetBikeRentingAbstractSmartFragment;
import de.galsator.endiosone.oneWidgetBikeRenting.core.OneWidgetBikeRentingCoreTableViewHolder;
import de.galsator.endiosone.oneWidgetBikeRenting.core.OneWidgetBikeRentingJsonObjectMapper;
import de.galsator.endiosone.oneWidgetBikeRenting.core.interfaces.OneWidgetBikeRentingIStappyContentItem;
import de.galsator.endiosone.oneWidgetBikeRenting.core.interfaces.OneWidgetBikeRentingIViewHolderBinder;
import de.galsator.endiosone.oneWidgetBikeRenting.model.OneWidgetBikeRentingBike;
import de.galsator.endiosone.oneWidgetBikeRenting.model.OneWidgetBikeRentingCountdown;
import de.galsator.endiosone.oneWidgetBikeRenting.util.OneWidgetBikeRentingHelper;

import java.io.IOException;
import java.util.Iterator;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OneWidgetBikeRentingStationViewHolderBinder implements OneWidgetBikeRentingIViewHolderBinder {
    /**
     * Log tag for the debug messages below.
     */
    static final String TAG = OneWidgetBikeRentingStationViewHolderBinder.class.getSimpleName();

    @Override
    public void bind(Context context, OneWidgetBikeRentingCoreTableViewHolder coreTableViewHolder, OneWidgetBikeRentingIStappyContentItem contentItem, OneWidgetBikeRentingAbstractSmartFragment fragment, int schema) {
        // These casts throw ClassCastException if the binder is used with another holder or item
        // type.
        final OneWidgetBikeRentingStationViewHolder viewHolder = (OneWidgetBikeRentingStationViewHolder) coreTableViewHolder;
        OneWidgetBikeRentingBike oneWidgetBikeRentingBike = (OneWidgetBikeRentingBike) contentItem;
        int color = ThemeComponent.INSTANCE.getCommonColors().getSecondary();
        viewHolder.bookingLayout.setBackgroundColor(color);
        viewHolder.baseLayout.setBackgroundColor(color);
        // Only the exact station type "TINK" selects the alternative icon, the selected state and
        // the tink code colour; any other value gets the default look. The type must not be null,
        // or equals throws.
        if (oneWidgetBikeRentingBike.getStationType().equals("TINK")){
            viewHolder.bookingLayout.setSelected(true);
            Drawable tinkbike = context.getResources().getDrawable(R.drawable.icon_konrad_tinkbikes);
            viewHolder.bike.setImageDrawable(tinkbike);
            viewHolder.codeText.setTextColor(ContextCompat.getColor(context, R.color.bikrenting_tink));
        }  else {
            viewHolder.bookingLayout.setSelected(false);
            Drawable icon = context.getResources().getDrawable(R.drawable.icon_fahrradmietsystem_konrad_bike);
            viewHolder.bike.setImageDrawable(icon);
            viewHolder.codeText.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));

        }
        // A bike in state "requested" is already booked, so the row shows the unlock code and
        // remaining time instead of the unbooked layout. Remaining time is in milliseconds and is
        // truncated to whole minutes; for example, 125000 ms shows "2 min".
        if (oneWidgetBikeRentingBike.getState().equals("requested")) {
            viewHolder.initLayout.setVisibility(View.GONE);
            viewHolder.collapsedLayout.setVisibility(View.VISIBLE);
            viewHolder.codeText.setText(oneWidgetBikeRentingBike.getTimeCode());
            viewHolder.expandedBikeNumber.setText(String.valueOf(oneWidgetBikeRentingBike.getBikeId()));
            long minutes = TimeUnit.MILLISECONDS.toMinutes(oneWidgetBikeRentingBike.getRemainingTime());
            viewHolder.timeText.setText(String.format(Locale.GERMAN, "%d min", minutes));
            // When the helper holds no countdown for this bike, a new one is registered and
            // started. Otherwise the existing one is pointed at this row's timeText with the fresh
            // remaining time and restarted, so rebinding the row does not add a second timer.
            if (OneWidgetBikeRentingHelper.sharedInstance().getCountdownByBikeId(oneWidgetBikeRentingBike.getBikeId()) == null) {
                OneWidgetBikeRentingHelper.sharedInstance().addCountdown(new OneWidgetBikeRentingCountdown(oneWidgetBikeRentingBike.getRemainingTime(), viewHolder.timeText, oneWidgetBikeRentingBike.getBikeId()));
                OneWidgetBikeRentingHelper.sharedInstance().getCountdownByBikeId(oneWidgetBikeRentingBike.getBikeId()).start();
            } else {
                OneWidgetBikeRentingHelper.sharedInstance().getCountdownByBikeId(oneWidgetBikeRentingBike.getBikeId()).setCountDownTimer(oneWidgetBikeRentingBike.getRemainingTime(), viewHolder.timeText);
                OneWidgetBikeRentingHelper.sharedInstance().getCountdownByBikeId(oneWidgetBikeRentingBike.getBikeId()).start();
            }
        } else {
            // Any other state shows the unbooked layout with the bike number, which is tapped to
            // book.
            viewHolder.initLayout.setVisibility(View.VISIBLE);
            viewHolder.collapsedLayout.setVisibility(View.GONE);
            viewHolder.bikeNumber.setText(String.valueOf(oneWidgetBikeRentingBike.getBikeId()));
        }
        // schema is passed on as the position argument of the cancel dialog.
        viewHolder.exitIcon.setOnClickListener(view -> createAndShowAlertDialog(context, oneWidgetBikeRentingBike.getBikeId(), schema));
        viewHolder.bookingLayout.setOnClickListener(v -> {
            // Disabled so repeated taps cannot send parallel booking requests. The non-success
            // response branch and onFailure enable it again. Success leaves it disabled.
            viewHolder.bookingLayout.setEnabled(false);
            UtilsComponent.INSTANCE.getLogger().d(TAG, "bookingLayout clicked !!!");
            // A new client is built per tap, with 10 second connect and write timeouts and a 30
            // second read timeout.
            final OkHttpClient client = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS)
                    .writeTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS).build();
            String cookie = OneWidgetBikeRentingHelper.sharedInstance().getAutheticationCookies();
            String apiUrl = OneWidgetBikeRentingHelper.sharedInstance().getUrl();
            // The bike id and authentication cookie fill the two placeholders. For bike 42 the
            // query becomes ?request=booking_request&bike=42&authcookie= followed by the cookie
            // text.
            String s = apiUrl + "?request=booking_request" + "&bike=%s&authcookie=%s";
            s = String.format(s,String.valueOf(oneWidgetBikeRentingBike.getBikeId()), cookie);
            final Request request = new Request.Builder().url(s).build();
            UtilsComponent.INSTANCE.getLogger().d(TAG, "url is: " + apiUrl);
            // enqueue returns at once and runs the callback on an OkHttp worker thread. Every view
            // change is therefore posted with runOnUiThread, and that cast needs context to be an
            // Activity.
            client.newCall(request).enqueue(new Callback() {
                // Network errors and timeouts arrive here and end with a failure toast.
                @Override
                public void onFailure(Call call, IOException e) {
                    UtilsComponent.INSTANCE.getLogger().d(TAG, "I'm the error" + e.getMessage());
                    ((Activity) context).runOnUiThread(() -> {
                        viewHolder.bookingLayout.setEnabled(true);
                        Toast.makeText(context, R.string.msg_content_call_failed, Toast.LENGTH_LONG).show();
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // path() yields a missing node rather than null, so this chain never throws.
                    // textValue() on an absent field returns null, so the equals calls below are
                    // made on the constant text.
                    JsonNode root = OneWidgetBikeRentingJsonObjectMapper.getInstance().readTree(response.body().byteStream());
                    // All fields read below sit under the reply's tinkjson object.
                    JsonNode tinkjson = root.path("tinkjson");
                    JsonNode bikesOccupied = tinkjson.path("bikes_occupied");
                    final String responseState = tinkjson.path("response_state").textValue();
                    UtilsComponent.INSTANCE.getLogger().d(TAG, "responseState= " + responseState);
                    // Success is recognised only by the exact reply text, e.g. "OK: requested bike
                    // 42" for bike 42; any other or missing text goes to the else branch.
                    if (("OK: requested bike "+oneWidgetBikeRentingBike.getBikeId()).equals(responseState)) {
                        final String timeCode = tinkjson.path("timeCode").textValue();
                        UtilsComponent.INSTANCE.getLogger().d("Bike", timeCode);
                        // The animation is loaded on the callback thread and only started on the
                        // UI thread, as the booked layout replaces the unbooked one.
                        Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_in_top);
                        ((Activity) context).runOnUiThread(() -> {
                            viewHolder.initLayout.setVisibility(View.GONE);
                            viewHolder.expandedLayout.startAnimation(animation);
                            viewHolder.collapsedLayout.setVisibility(View.VISIBLE);
                            viewHolder.expandedBikeNumber.setText(String.valueOf(oneWidgetBikeRentingBike.getBikeId()));
                            viewHolder.codeText.setText(timeCode);
                            // A missing bikes_occupied field gives an empty iterator, so no
                            // countdown starts. Elements that fail to map are skipped after their
                            // trace is printed, and only the bike with this row's id gets a
                            // countdown.
                            Iterator<JsonNode> elements = bikesOccupied.elements();
                            for (; elements.hasNext(); ) {
                                JsonNode next = elements.next();
                                OneWidgetBikeRentingBike bike = null;
                                try {
                                    bike = OneWidgetBikeRentingJsonObjectMapper.getInstance().readValue(next.traverse(), OneWidgetBikeRentingBike.class);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                if (bike != null) {
                                    if (bike.getBikeId() == oneWidgetBikeRentingBike.getBikeId()) {
                                        // a fresh booking starts with a 15 minute countdown
                                        final int minutes = OneWidgetBikeRentingHelper.RENT_DURATION;
                                        viewHolder.timeText.setText(String.format(Locale.GERMAN, "%d min", minutes));
                                        // The countdown takes its length in milliseconds. It is
                                        // registered under the bike id, so the requested branch of
                                        // bind and the cancel dialog can find it later.
                                        OneWidgetBikeRentingHelper.sharedInstance().addCountdown(new OneWidgetBikeRentingCountdown(TimeUnit.MINUTES.toMillis(minutes), viewHolder.timeText, oneWidgetBikeRentingBike.getBikeId()));
                                        OneWidgetBikeRentingHelper.sharedInstance().getCountdownByBikeId(oneWidgetBikeRentingBike.getBikeId()).start();
                                    }
                                }
                            }
                        });
                    } else {
                        ((Activity) context).runOnUiThread(() -> {
                            viewHolder.bookingLayout.setEnabled(true);
                            // Picks one toast: the app's own text when the reply reports the limit
                            // of three occupied bikes, otherwise the server's response_text if
                            // present, otherwise a not-available message naming the bike id.
                            final String posNotOk = tinkjson.path("response_text").textValue();
                            if ("OK: booking_request declined. max count of 3 occupied bikes has been reached".equals(responseState)) {
                                Toast.makeText(context, context.getString(R.string.bike_renting_booking_exceeded), Toast.LENGTH_LONG).show();
                            } else if (posNotOk != null)
                                Toast.makeText(context, posNotOk, Toast.LENGTH_LONG).show();
                            else
                                Toast.makeText(context, context.getString(R.string.bike_renting_booking_not_available, String.valueOf(oneWidgetBikeRentingBike.getBikeId())), Toast.LENGTH_LONG).show();
                            // String.valueOf prints "null" when the reply had no response_state.
                            UtilsComponent.INSTANCE.getLogger().d(TAG, String.valueOf(responseState));
                        });
                    }
                }
            });
        });
    }

    /**
     * position carries the schema value given to bind. The positive button cancels through the
     * helper and then stops the bike's countdown, which expects a countdown registered for that
     * bike id; the negative button only closes the dialog.
     */
    private void createAndShowAlertDialog(Context context, long bikeNumber, int position) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.bike_renting_booking_cancel_dialog_message))
                .setPositiveButton(R.string.one_widget_city_guide_positive, (dialog, id) -> {
                    OneWidgetBikeRentingHelper.sharedInstance().cancelBooking(context, bikeNumber, position);
                    OneWidgetBikeRentingHelper.sharedInstance().getCountdownByBikeId(bikeNumber).stop();
                    dialog.dismiss();
                })
                .setNegativeButton(R.string.one_widget_city_guide_negative, (dialog, id) -> dialog.dismiss());

        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
