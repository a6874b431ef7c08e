/*
 * Wraps a bike-rental JSON API for the widget. It sends GET requests over one shared OkHttp client
 * and maps the answers, which sit under a "tinkjson" node, into bike, station and history models.
 * Each request method enqueues its call and returns at once. The answer comes back on an OkHttp
 * worker thread through whichever listener was last registered with the matching setter, so
 * listeners must be set before a request is made. The session cookie, the login mail and password,
 * and the user groups are stored in the widget's SharedPreferences. A "failure" response state
 * clears them and sends an Activity context to the login screen.
 */
package de.galsator.endiosone.oneWidgetBikeRenting.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.fasterxml.jackson.databind.JsonNode;

import de.galsator.endiosone.foundation.components.UtilsComponent;
import de.galsator.endiosone.oneWidgetBikeRenting.OneWidgetBikeRentingAppSettings;
import de.galsator.endiosone.oneWidgetBikeRenting.R;
import de.galsator.endiosone.oneWidgetBikeRenting.core.OneWidgetBikeRentingJsonObjectMapper;
import de.galsator.endiosone.oneWidgetBikeRenting.core.OneWidgetBikeRentingStappy2Application;
import de.galsator.endiosone.oneWidgetBikeRenting.model.OneWidgetBikeRentingBike;
import de.galsator.endiosone.oneWidgetBikeRenting.model.OneWidgetBikeRentingHistory;
import de.galsator.endiosone.oneWidgetBikeRenting.model.OneWidgetBikeRentingStation;
import de.galsator.endiosone.oneWidgetBikeRenting.mvp.BikeRentingMainActivity;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Meant to be used through sharedInstance(), so the listeners, the countdown list and the
 * user-type cache are shared by every screen that uses the helper.
 */
public class OneWidgetBikeRentingHelper {
    private static final String TAG = OneWidgetBikeRentingHelper.class.getSimpleName();
    /**
     * Created lazily on the first sharedInstance() call and kept for the life of the process.
     */
    private static OneWidgetBikeRentingHelper instance = null;
    public static final String BASE_URL = "https://app.rental-service.example/APIjsonserver";
    private static final String MARCHANT_ID = "YOUR_MERCHANT_ID";
    /**
     * Minutes a bike reservation lasts after its request time. getAllRequestedBikes adds it to the
     * request time to get the end time, and bikes past that end are dropped.
     */
    public static final int RENT_DURATION = 15;

    /**
     * In-memory only and owned by the singleton. Nothing here saves it, so it is empty again after
     * the process restarts.
     */
    private ArrayList<de.galsator.endiosone.oneWidgetBikeRenting.model.OneWidgetBikeRentingCountdown> countdowns = new ArrayList<>();

    //Shared Preference Keys
    private static final String AUTHENTICATION_KEY = "authentication_key";
    private static final String AUTHENTICATION_MAIL_KEY = "authentication_key_mail";
    private static final String AUTHENTICATION_PW_KEY = "authentication_key_pw";
    /**
     * One preference key holds a string set of all the group names that the server returned at the
     * last successful login.
     */
    private static final String USER_TYPE = "user_type";
    /**
     * A cache of the stored set. It is replaced each time the preferences are read, so the
     * preferences, not this field, are the source of truth.
     */
    private Set<String> userTypes = new HashSet<>();


    /**
     * All requests share this client and its connection pool. The read timeout is longer than the
     * connect and write timeouts because the server may be slow to build its JSON.
     */
    private final OkHttpClient mClient = new OkHttpClient.Builder()
            .addInterceptor(getLoggingInterceptor())
            .connectTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    /**
     * Static copy of the last cookie that was read or received. getAutheticationCookies overwrites
     * it from preferences on every call, so it can lag behind after the cookies are emptied.
     */
    private static String authenticationCookies = "";

    /**
     * Each listener slot holds a single receiver. Setting a new one replaces the old, and the
     * callbacks call most of them without a null check.
     */
    private BikerentingGetAllBikesListener getAllBikesListener;
    private BikerentingGetAllBikesByStationListener getAllBikesByStationListener;
    private BikerentingGetAllStationsListener getAllStationsListener;
    private BikerentingRentalsHistoryListener getRentalsHistoryListener;
    private BikerentingAuthenticationListener authenticationListener;
    private BikerentingLogoutListener logoutListener;
    private BikerentingCancelBookingListener cancelBookingListener;
    private BikerentingGetRequestedBikesListener getRequestedBikesListener;
    private CountdownFinishedListener countdownFinishedListener;


    /**
     * Creates the instance the first time it is asked for and hands back that same object on every
     * later call.
     */
    public static OneWidgetBikeRentingHelper sharedInstance() {
        if (instance == null) {
            instance = new OneWidgetBikeRentingHelper();
        }
        return instance;
    }

    /**
     * Writes a group name into the stored set only if isUserTypeExist says it is absent, so adding
     * the same name twice leaves a single entry. The write uses apply(), which is asynchronous,
     * but the in-memory preferences are updated at once, so a following isUserTypeExist already
     * sees the new name.
     */
    public void addUserType(String type) {
        if (!isUserTypeExist(type)) {
            SharedPreferences sharedPref = OneWidgetBikeRentingStappy2Application.getContext().getSharedPreferences(
                    OneWidgetBikeRentingAppSettings.SHARED_PREFERENCES_KEY, Context.MODE_PRIVATE);
            // copy the stored set, changing it in place would keep the change from being saved
            userTypes = new HashSet<>(sharedPref.getStringSet(USER_TYPE, new HashSet<String>()));
            userTypes.add(type);
            sharedPref.edit().putStringSet(USER_TYPE, userTypes).apply();
            UtilsComponent.INSTANCE.getLogger().d(TAG, "type added : "+type);
        } else {
            UtilsComponent.INSTANCE.getLogger().d(TAG, "type already exist : "+type);
        }
    }

    /**
     * Replaces the stored group set with an empty one. authenticate calls this before it records
     * the groups of a new login, so no groups from an earlier account remain.
     */
    public void delUserType() {
        SharedPreferences sharedPref = OneWidgetBikeRentingStappy2Application.getContext().getSharedPreferences(
                OneWidgetBikeRentingAppSettings.SHARED_PREFERENCES_KEY, Context.MODE_PRIVATE);
        userTypes = new HashSet<>();
        sharedPref.edit().putStringSet(USER_TYPE, userTypes).apply();
    }

    /**
     * Reads the stored set fresh on each call and tests exact, case-sensitive membership, so
     * "admin" and " admin" count as different types.
     */
    public boolean isUserTypeExist(String type) {
        SharedPreferences sharedPref = OneWidgetBikeRentingStappy2Application.getContext().getSharedPreferences(
                OneWidgetBikeRentingAppSettings.SHARED_PREFERENCES_KEY, Context.MODE_PRIVATE);
        // Keeps the set that the preferences returned, without copying it. That is why addUserType
        // builds its own copy before it adds to the set.
        userTypes = sharedPref.getStringSet(USER_TYPE, new HashSet<String>());
        UtilsComponent.INSTANCE.getLogger().d(TAG, "userTypes.size : "+userTypes.size());
        for (String accountType : userTypes) {
            UtilsComponent.INSTANCE.getLogger().d(TAG, "checking the types : "+ accountType);
        }
        boolean ret = userTypes.contains(type);
        UtilsComponent.INSTANCE.getLogger().d(TAG, "isUserTypeExist : "+ ret);
        return ret;
    }

    /**
     * Reads the cookie from preferences on every call, so requests use what was last saved. If
     * nothing is stored the result is the empty string, and requests then go out with an empty
     * authcookie parameter.
     */
    public String getAutheticationCookies() {
        SharedPreferences sharedPref = OneWidgetBikeRentingStappy2Application.getContext().getSharedPreferences(
                OneWidgetBikeRentingAppSettings.SHARED_PREFERENCES_KEY, Context.MODE_PRIVATE);
        authenticationCookies = sharedPref.getString(AUTHENTICATION_KEY, "");
        UtilsComponent.INSTANCE.getLogger().d(TAG, "authenticationCookies set= "
                + (authenticationCookies != null && !authenticationCookies.equals("")));
        return authenticationCookies;
    }


    /**
     * Returns the login mail saved by the last successful authenticate, or "" if none has been
     * saved or the cookies were emptied.
     */
    public String getEmailCookies() {
        SharedPreferences sharedPref = OneWidgetBikeRentingStappy2Application.getContext().getSharedPreferences(
                OneWidgetBikeRentingAppSettings.SHARED_PREFERENCES_KEY, Context.MODE_PRIVATE);
        return sharedPref.getString(AUTHENTICATION_MAIL_KEY, "");
    }

    /**
     * Returns the password saved by the last successful authenticate, or "" once
     * emptyAutheticationCookies or a failed login has cleared it.
     */
    public String getPwCookies() {
        SharedPreferences sharedPref = OneWidgetBikeRentingStappy2Application.getContext().getSharedPreferences(
                OneWidgetBikeRentingAppSettings.SHARED_PREFERENCES_KEY, Context.MODE_PRIVATE);
        return sharedPref.getString(AUTHENTICATION_PW_KEY, "");
    }

    /**
     * Blanks the cookie, the mail and the password in one editor, so they are cleared together.
     * The static cookie field is not touched here.
     */
    public void emptyAutheticationCookies() {
        SharedPreferences sharedPref = OneWidgetBikeRentingStappy2Application.getContext().getSharedPreferences(
                OneWidgetBikeRentingAppSettings.SHARED_PREFERENCES_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPref.edit();
        edit.putString(AUTHENTICATION_KEY, "");
        edit.putString(AUTHENTICATION_MAIL_KEY, "");
        edit.putString(AUTHENTICATION_PW_KEY, "");
        edit.apply();
        // This logs the static field, which still holds the old cookie until
        // getAutheticationCookies runs again, so it can print false even though preferences were
        // cleared.
        UtilsComponent.INSTANCE.getLogger().d(TAG, "authenticationCookies should be empty= "
                + (authenticationCookies == null || authenticationCookies.equals("")));
    }

    /**
     * Each level() call replaces the one before, so the level in force is the last one set, NONE.
     * The redactHeader calls mask those two headers whenever a level that logs headers is set.
     */
    private HttpLoggingInterceptor getLoggingInterceptor() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.level(HttpLoggingInterceptor.Level.BASIC);
        loggingInterceptor.level(HttpLoggingInterceptor.Level.HEADERS);
        loggingInterceptor.level(HttpLoggingInterceptor.Level.NONE);
        loggingInterceptor.redactHeader("Authorization");
        loggingInterceptor.redactHeader("Cookie");
        return loggingInterceptor;
    }

    /**
     * The setters simply overwrite their slot. The matching request method reads the slot when its
     * response arrives, not when the request is sent.
     */
    public void setBikeListener(BikerentingGetAllBikesListener listener) {
        getAllBikesListener = listener;
    }

    public void setStationBikeListener(BikerentingGetAllBikesByStationListener listener) {
        getAllBikesByStationListener = listener;
    }

    public void setRentalsHistoryListener(BikerentingRentalsHistoryListener listener) {
        getRentalsHistoryListener = listener;
    }

    public void setGetRequestedBikesListener(BikerentingGetRequestedBikesListener listener) {
        getRequestedBikesListener = listener;
    }

    public void setStationListener(BikerentingGetAllStationsListener listener) {
        getAllStationsListener = listener;
    }

    public void setAuthenticationListener(BikerentingAuthenticationListener listener) {
        authenticationListener = listener;
    }

    public void setLogoutListener(BikerentingLogoutListener listener ) {
        logoutListener = listener;
    }

    public void setCancelBookingListener(BikerentingCancelBookingListener listener ) {
        cancelBookingListener = listener;
    }

    public void setCountdownFinishedListener(CountdownFinishedListener listener ) {
        countdownFinishedListener=listener;
    }

    /**
     * Exposes the cancel listener so other code can call onCancelBooking itself.
     */
    public BikerentingCancelBookingListener getCancelBookingListener() {
        return cancelBookingListener;
    }

    /**
     * This helper only stores the countdown listener and hands it back here. Nothing in this class
     * calls it.
     */
    public CountdownFinishedListener getCoundtownFinishedListener() {
        return countdownFinishedListener;
    }


    /**
     * Logs in with the given credentials and reports through authenticationListener. The listener
     * gets "failure" on a network error, the server's response_text when the state is not "OK",
     * and "OK" on success. Only a successful login with a non-empty authcookie saves the cookie,
     * the user id and the password. The listener is called without a null check, so it must be set
     * first.
     */
    public void authenticate(final String userId, final String password ) {
        SharedPreferences sharedPref = OneWidgetBikeRentingStappy2Application.getContext().getSharedPreferences(
                OneWidgetBikeRentingAppSettings.SHARED_PREFERENCES_KEY, Context.MODE_PRIVATE);

        // the hardware id sent to the server is a shortened FCM token
        String fcmToken = sharedPref.getString("fcmToken", "");
        // Tokens longer than 18 characters are cut to their first 17. A token of 40 characters
        // becomes 17, while one of exactly 18 is sent whole.
        if (fcmToken.length() > 18){
            fcmToken = fcmToken.substring(0,17);
        }

        // Both values are URL-encoded so characters such as '&' or '+' in a password cannot break
        // the query. For example "a&b" is sent as "a%26b". UTF-8 is always available in Java, so
        // the catch is not expected to run.
        String userPW = "";
        String encodedUserId = "";
        try {
            userPW = URLEncoder.encode(password, "UTF-8");
            encodedUserId = URLEncoder.encode(userId, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The token is put into the URL without encoding. Only the user id and the password go
        // through URLEncoder.
        String url = String.format("?request=authorization&merchant_id=%s&user_id=%s&user_pw=%s&hw_id=%s", MARCHANT_ID, encodedUserId, userPW, fcmToken);
        String serverUrl = getUrl();
        url = serverUrl + url;
        UtilsComponent.INSTANCE.getLogger().d(TAG, "url= " + serverUrl);

        Request request = new Request.Builder()
                .header("Content-Type", "application/x-www-form-urlencoded")
                .url(url)
                .build();

        // enqueue runs the call on OkHttp's dispatcher thread, so both callbacks, and the listener
        // calls inside them, run off the main thread.
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                UtilsComponent.INSTANCE.getLogger().d(TAG, "onFailure " + e.getMessage());

                // A network error wipes any saved session as well, so the next cookie read returns
                // "" until a later login succeeds.
                SharedPreferences sharedPref = OneWidgetBikeRentingStappy2Application.getContext().getSharedPreferences(
                        OneWidgetBikeRentingAppSettings.SHARED_PREFERENCES_KEY, Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = sharedPref.edit();
                edit.putString(AUTHENTICATION_KEY, "");
                edit.putString(AUTHENTICATION_MAIL_KEY, "");
                edit.putString(AUTHENTICATION_PW_KEY, "");
                edit.apply();

                authenticationListener.onAuthenticateResponse("failure");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                JsonNode node;
                // path() never returns null. If "tinkjson" or a field is missing, textValue()
                // gives null, and the "OK".equals check then treats the response as a failed
                // login.
                node = OneWidgetBikeRentingJsonObjectMapper.getInstance().readTree(response.body().byteStream()).path("tinkjson");

                String responseState = node.path("response_state").textValue();
                String responseText = node.path("response_text").textValue();
                // Any state other than exactly "OK" counts as rejected, and the user sees the
                // server's own text.
                if (!"OK".equals(responseState)) {
                    authenticationListener.onAuthenticateResponse(responseText);
                    return;
                }
                else{

                    // The old groups are cleared before the new ones are added, so the stored set
                    // reflects only this login.
                    delUserType();

                    // Sets the static field straight from the response. The cookie is saved to
                    // preferences further down, only when it is non-empty.
                    authenticationCookies = node.path("authcookie").textValue();

                    String allUserTypes = node.path("user_group").textValue();
                    UtilsComponent.INSTANCE.getLogger().d(TAG, "all types are : "+ allUserTypes);
                    // Splits a comma list without trimming. For "A,B,A" the calls add "A" and then
                    // "B", and the second "A" is skipped by addUserType, while "A, B" would store
                    // " B" with its leading space. A missing user_group gives null here, and
                    // calling contains on null throws.
                    if (allUserTypes.contains(",")) {
                        ArrayList<String> myList = new ArrayList<String>(Arrays.asList(allUserTypes.split(",")));
                        for (String type : myList) {
                            addUserType(type);
                            UtilsComponent.INSTANCE.getLogger().d(TAG, "the type is coma seperated : "+ type);
                        }
                    } else {
                        addUserType(allUserTypes);
                        UtilsComponent.INSTANCE.getLogger().d(TAG, "the type is : "+ allUserTypes);
                    }


                    UtilsComponent.INSTANCE.getLogger().d("Bike", responseState);
                    UtilsComponent.INSTANCE.getLogger().d("authcookie",
                            String.valueOf(authenticationCookies != null && !authenticationCookies.equals("")));
                    // A successful state with an empty or missing cookie still reports "OK" to the
                    // listener, but nothing is saved, so later requests carry an empty cookie.
                    if (authenticationCookies !=null && !authenticationCookies.equals("")){
                        SharedPreferences sharedPref = OneWidgetBikeRentingStappy2Application.getContext().getSharedPreferences(
                                OneWidgetBikeRentingAppSettings.SHARED_PREFERENCES_KEY, Context.MODE_PRIVATE);
                        SharedPreferences.Editor edit = sharedPref.edit();
                        edit.putString(AUTHENTICATION_KEY, authenticationCookies);
                        edit.putString(AUTHENTICATION_MAIL_KEY, userId);
                        edit.putString(AUTHENTICATION_PW_KEY, password);
                        edit.apply();
                    }
                    authenticationListener.onAuthenticateResponse(responseState);
                }
            }
        });
    }



    /**
     * Ends the server session for the stored cookie. The listener is told only when the server
     * answers "OK". Network errors and other states are logged or ignored, and the locally stored
     * cookie is never cleared here.
     */
    public void logOut() {
        String url = String.format(getUrl()+"?request=authout&authcookie=%s", getAutheticationCookies());
        UtilsComponent.INSTANCE.getLogger().d(TAG, "url= " + getUrl());
        Request request = new Request.Builder()
                .header("Content-Type", "application/x-www-form-urlencoded")
                .url(url)
                .build();

        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                UtilsComponent.INSTANCE.getLogger().d(TAG, "onFailure "+e.getMessage());

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                JsonNode node;
                node = OneWidgetBikeRentingJsonObjectMapper.getInstance().readTree(response.body().byteStream()).path("tinkjson");

                String responseState = node.path("response_state").textValue();

                // The null check lets callers log out without registering a logout listener.
                if ("OK".equals(responseState) && logoutListener != null){
                    logoutListener.onLogoutResponse();
                }
            }
        });
    }

    /**
     * Cancels the booking of one bike. Success is reported through cancelBookingListener with the
     * bike id. A network error toasts a message and reports false. A "failure" state sends the
     * user to login, and any other state shows the server's text as a toast. The context must be
     * an Activity, because showToast casts it.
     */
    public void cancelBooking(final Context context, final long bikeId, final int position) {
        String url = String.format(getUrl()+"?request=booking_cancel&bike=%s&authcookie=%s", bikeId, getAutheticationCookies());
        UtilsComponent.INSTANCE.getLogger().d(TAG, "url= " + getUrl());
        Request request = new Request.Builder()
                .header("Content-Type", "application/x-www-form-urlencoded")
                .url(url)
                .build();

        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                UtilsComponent.INSTANCE.getLogger().e(TAG, "onFailure " + e.getMessage());
                showToast(context, context.getString(R.string.bike_renting_booking_cancel_failed));
                if (cancelBookingListener != null) {
                    cancelBookingListener.onCancelBooking(false, bikeId);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                JsonNode node;
                node = OneWidgetBikeRentingJsonObjectMapper.getInstance().readTree(response.body().byteStream()).path("tinkjson");

                String responseState = node.path("response_state").textValue();
                String responseText = node.path("response_text").textValue();
                UtilsComponent.INSTANCE.getLogger().d(TAG, "responseState: " + responseState);
                UtilsComponent.INSTANCE.getLogger().d(TAG, "responseText: " + responseText);
                // Success needs an exact state text naming this bike. For bikeId 42 only "OK:
                // canceled bike 42" matches, and a plain "OK" falls through to the toast branch.
                if (("OK: canceled bike " + bikeId).equals(responseState)) {
                    if (cancelBookingListener != null) {
                        cancelBookingListener.onCancelBooking(true, bikeId);
                    }
                } else if ("failure".equals(responseState)) {
                    OneWidgetBikeRentingHelper.sharedInstance().openLogin(context);
                } else {
                    showToast(context, responseText);
                }
            }
        });
    }

    /**
     * Lists the bikes at one station and passes them to getAllBikesByStationListener sorted by id.
     * An expired session returns early without calling the listener, and a network error only
     * logs.
     */
    public void getAllBikesByStation(final Context context, final String stationId) {
        UtilsComponent.INSTANCE.getLogger().d(TAG, "stationid is = " + stationId);
        String url = String.format(getUrl()+"?request=bikes_all&station=%s&authcookie=%s", stationId, getAutheticationCookies());
        UtilsComponent.INSTANCE.getLogger().d(TAG, "url= " + getUrl());
        Request request = new Request.Builder()
                .header("Content-Type", "application/x-www-form-urlencoded")
                .url(url)
                .build();

        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                UtilsComponent.INSTANCE.getLogger().d(TAG, "onFailure " + e.getMessage());

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                JsonNode node;
                node = OneWidgetBikeRentingJsonObjectMapper.getInstance().readTree(response.body().byteStream()).path("tinkjson");

                String responseState = node.path("response_state").textValue();
                String responseText = node.path("response_text").textValue();
                // Unlike the other list requests, this one stops here, so the listener gets no
                // list after a session failure.
                if ("failure".equals(responseState)) {
                    OneWidgetBikeRentingHelper.sharedInstance().openLogin(context);
                    showToast(context, responseText);
                    return;
                }

                JsonNode bikesNode = node.path("bikes");
                ArrayList<OneWidgetBikeRentingBike> bikes = new ArrayList<>();
                try {
                    // Each element is mapped on its own into a bike. If one element fails, the
                    // catch ends the loop, and the bikes parsed up to that point are still
                    // delivered.
                    Iterator<JsonNode> iterator = bikesNode.elements();
                    while (iterator.hasNext()) {
                        JsonNode eventNode = iterator.next();
                        OneWidgetBikeRentingBike bike = OneWidgetBikeRentingJsonObjectMapper.getInstance().readValue(eventNode.traverse(), OneWidgetBikeRentingBike.class);
                        bikes.add(bike);
                    }
                }catch (Exception e){
                    UtilsComponent.INSTANCE.getLogger().d(TAG, "ERROR GETTING STATION", e);
                }
                if (bikes.size() > 0){
                    // Ids are compared as strings, so the order is lexical, not numeric. Ids 9, 10
                    // and 100 end up as 10, 100, 9.
                    Collections.sort(bikes, new Comparator<OneWidgetBikeRentingBike>() {
                        @Override
                        public int compare(OneWidgetBikeRentingBike obj1, OneWidgetBikeRentingBike obj2) {
                            return Long.toString(obj1.getBikeId()).compareTo(Long.toString(obj2.getBikeId()));
                        }
                    });

                    for (OneWidgetBikeRentingBike bikeinResponse : bikes) {
                        UtilsComponent.INSTANCE.getLogger().d(TAG, "bikeinResponse: " + bikeinResponse.getBikeId());
                    }

                    // The listener runs on the OkHttp thread, so it must post its own UI work to
                    // the main thread.
                    getAllBikesByStationListener.onStationBikeListReady(bikes);
                    UtilsComponent.INSTANCE.getLogger().d(TAG, "---------------------");
                    UtilsComponent.INSTANCE.getLogger().d(TAG, "the bikes size is = " + bikes.size());
                    UtilsComponent.INSTANCE.getLogger().d(TAG, "the station id = " + bikes.get(0).getStationId());
                    UtilsComponent.INSTANCE.getLogger().d(TAG, "the bike id = " + bikes.get(0).getBikeId());
                    UtilsComponent.INSTANCE.getLogger().d(TAG, "the gps is = " + bikes.get(0).getGps());
                } else {
                    UtilsComponent.INSTANCE.getLogger().d(TAG, "bike call empty");
                    getAllBikesByStationListener.onStationBikeListReady(bikes);
                }
            }
        });
    }

    /**
     * Lists every bike the server returns and always calls getAllBikesListener, even with an empty
     * list, unless reading the body throws first.
     */
    public void getAllBikes(final Context context) {
        UtilsComponent.INSTANCE.getLogger().d(TAG, "----- getAllBikes" );
        String url = String.format(getUrl()+"?request=bikes_all&authcookie=%s", getAutheticationCookies());
        UtilsComponent.INSTANCE.getLogger().d(TAG, "url= " + getUrl());
        Request request = new Request.Builder()
                .header("Content-Type", "application/x-www-form-urlencoded")
                .url(url)
                .build();

        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                UtilsComponent.INSTANCE.getLogger().d(TAG, "onFailure " + e.getMessage());

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                JsonNode node;
                node = OneWidgetBikeRentingJsonObjectMapper.getInstance().readTree(response.body().byteStream()).path("tinkjson");

                String responseState = node.path("response_state").textValue();
                String responseText = node.path("response_text").textValue();
                // Parsing goes on after the login redirect. A failure response has no "bikes"
                // node, so the listener still gets an empty list.
                if ("failure".equals(responseState)) {
                    showToast(context, responseText);
                    OneWidgetBikeRentingHelper.sharedInstance().openLogin(context);
                }

                // The bikes are delivered in the server's order. Only the station query sorts its
                // list.
                JsonNode bikesNode = node.path("bikes");
                ArrayList<OneWidgetBikeRentingBike> bikes = new ArrayList<>();
                try {
                    Iterator<JsonNode> iterator = bikesNode.elements();
                    while (iterator.hasNext()) {
                        JsonNode eventNode = iterator.next();
                        OneWidgetBikeRentingBike bike = OneWidgetBikeRentingJsonObjectMapper.getInstance().readValue(eventNode.traverse(), OneWidgetBikeRentingBike.class);
                        bikes.add(bike);
                    }
                }catch (Exception e){
                    UtilsComponent.INSTANCE.getLogger().d(TAG, "ERROR GETTING BIKES", e);
                }
                if (bikes.size() > 0){
                    getAllBikesListener.onBikeListReady(bikes);
                    UtilsComponent.INSTANCE.getLogger().d(TAG, "the bikes size is = " + bikes.size());
                    UtilsComponent.INSTANCE.getLogger().d(TAG, "the station id = " + bikes.get(0).getStationId());
                    UtilsComponent.INSTANCE.getLogger().d(TAG, "the bike id = " + bikes.get(0).getBikeId());
                    UtilsComponent.INSTANCE.getLogger().d(TAG, "the gps is = " + bikes.get(0).getGps());
                } else {
                    UtilsComponent.INSTANCE.getLogger().d(TAG, "bike call empty");
                    getAllBikesListener.onBikeListReady(bikes);
                }
            }
        });
    }

    /**
     * Returns the user's bikes that are in the "requested" state and whose reservation has not yet
     * expired, each stamped with a station type and the milliseconds left. The flag picks the
     * label "Konrad" when true and "TINK" when false. The listener is always called, with an empty
     * list if none qualify.
     */
    public void getAllRequestedBikes(final Context context, boolean konrad) {
        final boolean isKonrad = konrad;
        String url = String.format(getUrl()+"?request=user_bikes_occupied&authcookie=%s", getAutheticationCookies());
        UtilsComponent.INSTANCE.getLogger().d(TAG, "url= " + getUrl());
        Request request = new Request.Builder()
                .header("Content-Type", "application/x-www-form-urlencoded")
                .url(url)
                .build();

        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                UtilsComponent.INSTANCE.getLogger().d(TAG, "onFailure " + e.getMessage());

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                JsonNode node;
                node = OneWidgetBikeRentingJsonObjectMapper.getInstance().readTree(response.body().byteStream()).path("tinkjson");

                String responseState = node.path("response_state").textValue();
                String responseText = node.path("response_text").textValue();
                if ("failure".equals(responseState)) {
                    showToast(context, responseText);
                    OneWidgetBikeRentingHelper.sharedInstance().openLogin(context);
                }

                JsonNode bikesNode = node.path("bikes_occupied");
                ArrayList<OneWidgetBikeRentingBike> bikes = new ArrayList<>();
                try {
                    Iterator<JsonNode> iterator = bikesNode.elements();
                    while (iterator.hasNext()) {
                        JsonNode eventNode = iterator.next();
                        OneWidgetBikeRentingBike bike = OneWidgetBikeRentingJsonObjectMapper.getInstance().readValue(eventNode.traverse(), OneWidgetBikeRentingBike.class);
                        // Only bikes whose state is exactly "requested" count. Any other occupied
                        // state, such as a running rental, is left out of the list.
                        if (bike.getState().equals("requested")){
                            UtilsComponent.INSTANCE.getLogger().d(TAG, "onRequestedBikeListReady bike requested is " + bike.getBikeId());
                            UtilsComponent.INSTANCE.getLogger().d(TAG, "onRequestedBikeListReady bike requested is " + bike.getState());
                            // Both the current time and the parsed request time use the Berlin
                            // zone. Their difference in epoch milliseconds is therefore
                            // independent of the device's own zone.
                            Calendar currentTime = Calendar.getInstance(TimeZone.getTimeZone("Europe/Berlin"));

                            DateFormat iso8601Format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.GERMANY);
                            iso8601Format.setTimeZone(TimeZone.getTimeZone("Europe/Berlin"));
                            // Only the leading characters of the request time are parsed as a
                            // Berlin wall-clock time. A value that cannot be parsed skips just
                            // this bike through the ParseException catch.
                            String stringDate = bike.getRequestTime().substring(0,18);
                            long endTime;
                            try {
                                // a reservation stays valid for RENT_DURATION minutes after the request
                                endTime = (iso8601Format.parse(stringDate)).getTime() + TimeUnit.MINUTES.toMillis(RENT_DURATION);
                                UtilsComponent.INSTANCE.getLogger().d(TAG, "endDate time = " + endTime);
                                UtilsComponent.INSTANCE.getLogger().d(TAG, "current time = " + currentTime.getTimeInMillis());
                                Long diffrentAsLong = endTime - currentTime.getTimeInMillis();
                                UtilsComponent.INSTANCE.getLogger().d(TAG, "difference time for the station= " + diffrentAsLong);
                                // For a request at 12:00:00, the end is 12:15:00. At 12:05:00 the
                                // difference is 600000 ms and the bike is kept. At 12:15:00 or
                                // later the difference is no longer positive and the bike is
                                // dropped.
                                if (diffrentAsLong > 0 ) {
                                    bike.setStationType(isKonrad ? "Konrad" : "TINK");
                                    bike.setRemainingTime(diffrentAsLong);
                                    bikes.add(bike);
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }catch (Exception e){
                    UtilsComponent.INSTANCE.getLogger().e(TAG, "ERROR GETTING STATION", e);
                }
                // Both branches hand over the list, so the caller can tell that no reservation is
                // left from an empty list.
                if (bikes.size() > 0){
                    getRequestedBikesListener.onRequestedBikeListReady(bikes);
                    UtilsComponent.INSTANCE.getLogger().d(TAG, "get requested bikes ---------------------");
                    UtilsComponent.INSTANCE.getLogger().d(TAG, "the bikes size is = " + bikes.size());
                } else {
                    UtilsComponent.INSTANCE.getLogger().d(TAG, "bike call empty");
                    getRequestedBikesListener.onRequestedBikeListReady(bikes);
                }
            }
        });
    }

    /**
     * Loads all stations for getAllStationsListener. A session failure toasts the message and
     * opens login, and parsing still runs afterwards.
     */
    public void getAllStations(final Context context) {
        String url = String.format(getUrl()+"?request=stations_all&authcookie=%s", getAutheticationCookies());
        UtilsComponent.INSTANCE.getLogger().d(TAG, "url= " + getUrl());
        Request request = new Request.Builder()
                .header("Content-Type", "application/x-www-form-urlencoded")
                .url(url)
                .build();

        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                UtilsComponent.INSTANCE.getLogger().d(TAG, "onFailure "+e.getMessage());

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                JsonNode node;
                node = OneWidgetBikeRentingJsonObjectMapper.getInstance().readTree(response.body().byteStream()).path("tinkjson");

                String responseState = node.path("response_state").textValue();
                String responseText = node.path("response_text").textValue();
                if ("failure".equals(responseState)) {
                    showToast(context, responseText);
                    OneWidgetBikeRentingHelper.sharedInstance().openLogin(context);
                }
                JsonNode stationsNode = node.path("stations");
                ArrayList<OneWidgetBikeRentingStation> stations = new ArrayList<>();
                try {
                    Iterator<JsonNode> iterator = stationsNode.elements();
                    while (iterator.hasNext()) {
                        JsonNode eventNode = iterator.next();
                        OneWidgetBikeRentingStation station = OneWidgetBikeRentingJsonObjectMapper.getInstance().readValue(eventNode.traverse(), OneWidgetBikeRentingStation.class);
                        stations.add(station);
                    }
                }catch (Exception e){
                    UtilsComponent.INSTANCE.getLogger().d(TAG, "ERROR GETTING STATION", e);
                }
                // The listener is called only when at least one station was parsed. An empty or
                // failed answer leaves the caller without any callback.
                if (stations.size() > 0){
                    getAllStationsListener.onStationListReady(stations);
                    UtilsComponent.INSTANCE.getLogger().d(TAG, "the size is = " + stations.size());
                    UtilsComponent.INSTANCE.getLogger().d(TAG, "the staion id = " + stations.get(0).getStationId());
                    UtilsComponent.INSTANCE.getLogger().d(TAG, "the gps is = " + stations.get(0).getGps());
                } else {
                    UtilsComponent.INSTANCE.getLogger().d(TAG, "station call empty");
                }
            }
        });
    }

    /**
     * Loads the user's rental history, which month=3 asks the server to cover, and reports it
     * through getRentalsHistoryListener. A network error, a parse error or an empty result all
     * arrive as null, not as an empty list.
     */
    public void getRentalsHistory(final Context context) {
        String url = String.format(getUrl()+"?request=user_rentals_history&month=3&authcookie=%s", getAutheticationCookies());
        UtilsComponent.INSTANCE.getLogger().d(TAG, "url= " + getUrl());
        Request request = new Request.Builder()
                .header("Content-Type", "application/x-www-form-urlencoded")
                .url(url)
                .build();

        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                UtilsComponent.INSTANCE.getLogger().d(TAG, "onFailure " + e.getMessage());

                // This listener, too, is called without a null check, so it must be registered
                // before the request is made.
                getRentalsHistoryListener.onRentalsHistoryListReady(null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                JsonNode node;
                node = OneWidgetBikeRentingJsonObjectMapper.getInstance().readTree(response.body().byteStream()).path("tinkjson");

                String responseState = node.path("response_state").textValue();
                String responseText = node.path("response_text").textValue();
                if ("failure".equals(responseState)) {
                    showToast(context, responseText);
                    OneWidgetBikeRentingHelper.sharedInstance().openLogin(context);
                }
                JsonNode rentalsNode = node.path("rentals");
                ArrayList<OneWidgetBikeRentingHistory> rentals = new ArrayList<OneWidgetBikeRentingHistory>();
                try {
                    // rentals are keyed by their booking id
                    Iterator<JsonNode> iterator = rentalsNode.elements();
                    // Values and field names of the same object node come back in the same order,
                    // so each next() pair below matches a rental with its own booking id.
                    Iterator<String> fields = rentalsNode.fieldNames();
                    while (iterator.hasNext()) {
                        // The booking id exists only as the map key, so it is copied into the
                        // model by hand after mapping.
                        String bookingId = fields.next();
                        UtilsComponent.INSTANCE.getLogger().d(TAG, "keyfield: "+bookingId);
                        JsonNode eventNode = iterator.next();
                        OneWidgetBikeRentingHistory history = OneWidgetBikeRentingJsonObjectMapper.getInstance().readValue(eventNode.traverse(), OneWidgetBikeRentingHistory.class);
                        history.setBookingId(bookingId);
                        rentals.add(history);
                    }
                }catch (Exception e){
                    UtilsComponent.INSTANCE.getLogger().d(TAG, "ERROR GETTING STATION", e);
                    // After a parse error the code continues. If some rentals were read before the
                    // error, the branch below sends those as well.
                    getRentalsHistoryListener.onRentalsHistoryListReady(null);
                }
                // A list is delivered only when it has entries. Callers must treat null as
                // "nothing to show".
                if (rentals.size() > 0){
                    getRentalsHistoryListener.onRentalsHistoryListReady(rentals);

                    UtilsComponent.INSTANCE.getLogger().d(TAG, "the size is = " + rentals.size());
                    UtilsComponent.INSTANCE.getLogger().d(TAG, "the bike id = " + rentals.get(0).getBikeId());
                    UtilsComponent.INSTANCE.getLogger().d(TAG, "the description is = " + rentals.get(0).getDescription());
                } else {
                    UtilsComponent.INSTANCE.getLogger().d(TAG, "station call empty");
                    getRentalsHistoryListener.onRentalsHistoryListReady(null);
                }
            }
        });
    }

    /**
     * Requests occupied bikes from a fixed URL with its own fixed cookie, so it does not use
     * getUrl() or the stored session. It passes every occupied bike, unfiltered, to
     * getAllBikesListener, and only when at least one was parsed.
     */
    public void getUsersOccupiedBikes() {
        Request request = new Request.Builder()
                .header("Content-Type", "application/x-www-form-urlencoded")
                .url("https://test.rental-service.example/APIjsonserver?request=user_bikes_occupied&authcookie=YOUR_AUTH_COOKIE")
                .build();

        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                UtilsComponent.INSTANCE.getLogger().d(TAG, "onFailure "+e.getMessage());

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                JsonNode node;
                node = OneWidgetBikeRentingJsonObjectMapper.getInstance().readTree(response.body().byteStream()).path("tinkjson");
                JsonNode bikesNode = node.path("bikes_occupied");
                ArrayList<OneWidgetBikeRentingBike> bikes = new ArrayList<>();
                try {
                    Iterator<JsonNode> iterator = bikesNode.elements();
                    while (iterator.hasNext()) {
                        JsonNode eventNode = iterator.next();
                        OneWidgetBikeRentingBike bike = OneWidgetBikeRentingJsonObjectMapper.getInstance().readValue(eventNode.traverse(), OneWidgetBikeRentingBike.class);
                        bikes.add(bike);
                    }
                }catch (Exception e){
                    UtilsComponent.INSTANCE.getLogger().d(TAG, "ERROR GETTING STATION", e);
                }
                if (bikes.size() > 0){
                    getAllBikesListener.onBikeListReady(bikes);
                } else {
                    UtilsComponent.INSTANCE.getLogger().d(TAG, "station call empty");
                }
            }
        });
    }

    /**
     * Toasts must be shown on the main thread, but this is called from OkHttp callbacks, so it
     * posts to the Activity's UI thread. The cast throws ClassCastException if the context is not
     * an Activity.
     */
    private void showToast(final Context context, final String message) {
        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * COUNTDOWN
     */

    public ArrayList<de.galsator.endiosone.oneWidgetBikeRenting.model.OneWidgetBikeRentingCountdown> getCountdowns() {
        // Returns the live list, so callers that add or remove items change the helper's shared
        // state directly.
        return countdowns;
    }

    /**
     * Walks the list in insertion order and returns the first countdown that matches, or null if
     * none does.
     */
    public de.galsator.endiosone.oneWidgetBikeRenting.model.OneWidgetBikeRentingCountdown getCountdownByBikeId(long bikeId) {
        for (de.galsator.endiosone.oneWidgetBikeRenting.model.OneWidgetBikeRentingCountdown countdown : countdowns) {
            if (countdown.equals(bikeId)) {
                return countdown;
            }
        }
        return null;
    }

    /**
     * Appends without any duplicate check, so one bike can end up with more than one countdown.
     */
    public void addCountdown(de.galsator.endiosone.oneWidgetBikeRenting.model.OneWidgetBikeRentingCountdown countdown) {
        countdowns.add(countdown);
    }


    /**
     * Every request built from this method shares one host, so changing it here moves all of them
     * except the fixed-URL occupied-bikes call.
     */
    public String getUrl() {
        return BASE_URL;

    }

    /**
     * The service no longer knows the session: forget it and show the log-in of the widget's screen.
     */
    public void openLogin(Context context){
        // The cookies are cleared first, whatever the context is, so even a non-main-activity
        // caller loses the session.
        emptyAutheticationCookies();
        // Only the main activity hosts the navigation graph with nav_host_fragment, so for any
        // other context nothing is navigated.
        if (context instanceof BikeRentingMainActivity) {
            Activity activity = (Activity) context;
            activity.runOnUiThread(() -> {
                NavController navController = Navigation.findNavController(activity, R.id.nav_host_fragment);
                // Navigating is skipped when login is already on screen. Without this check,
                // several failing requests at once would stack more than one login screen.
                if (navController.getCurrentDestination() != null && navController.getCurrentDestination().getId() != R.id.loginFragment) {
                    navController.navigate(R.id.loginFragment);
                }
            });
        }
    }



    /**
     * Gets a station's bikes in lexical id order. It is not called when the session has failed.
     */
    public interface BikerentingGetAllBikesByStationListener {
        void onStationBikeListReady(ArrayList<OneWidgetBikeRentingBike> bikes);
    }

    /**
     * Called on the OkHttp thread with the parsed bikes, which may be an empty list.
     */
    public interface BikerentingGetAllBikesListener {
        void onBikeListReady(ArrayList<OneWidgetBikeRentingBike> bikes);
    }

    /**
     * Called only with a non-empty station list. Empty or failed loads give no callback.
     */
    public interface BikerentingGetAllStationsListener {
        void onStationListReady(ArrayList<OneWidgetBikeRentingStation> stations);
    }

    /**
     * Receives null rather than an empty list when loading fails or finds no rentals.
     */
    public interface BikerentingRentalsHistoryListener {
        void onRentalsHistoryListReady(ArrayList<OneWidgetBikeRentingHistory> history);
    }

    /**
     * The message is "OK" on success, "failure" on a network error, or otherwise the server's
     * response_text.
     */
    public interface BikerentingAuthenticationListener {
        void onAuthenticateResponse(String message);
    }

    /**
     * Called only after the server confirms the logout with "OK".
     */
    public interface BikerentingLogoutListener {
        void onLogoutResponse();
    }

    /**
     * success is true only for the exact confirmation text and false only on a network error.
     * Other server answers produce no callback.
     */
    public interface BikerentingCancelBookingListener {
        void onCancelBooking(boolean success,long bikeId);
    }

    /**
     * Receives only reservations that are still running, each with its remaining milliseconds and
     * station type set.
     */
    public interface BikerentingGetRequestedBikesListener {
        void onRequestedBikeListReady(ArrayList<OneWidgetBikeRentingBike> bikes);
    }

    /**
     * Stored and exposed by the helper. The code that triggers it lives outside this class.
     */
    public interface CountdownFinishedListener {
        void onCountdownFinished(boolean success);
    }
}
