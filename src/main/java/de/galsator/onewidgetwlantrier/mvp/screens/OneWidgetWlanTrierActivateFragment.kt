/*
 * Activates a fixed open WLAN on a single screen. It gets location permission, makes sure the
 * device is on the network whose name comes from a string resource, then uses a user-management
 * HTTP API and a captive-portal API to create or check a login and sign in. A random client number
 * and an "a"/"b" group are kept in shared preferences and reused on later visits. Control starts
 * in onViewCreated or onRequestPermissionsResult and goes either to connectToAP or straight to
 * doPortalCall("init"); the broadcast receiver takes over once the expected network is joined.
 * Network callbacks run off the main thread and go back through the host activity's runOnUiThread
 * before touching views.
 */
package de.galsator.onewidgetwlantrier.mvp.screens

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.ParseException
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import android.net.wifi.WifiManager.NETWORK_STATE_CHANGED_ACTION
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.annotations.SerializedName

import de.galsator.endiosone.foundation.views.OneButton
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.onewidgetwlantrier.R

import java.io.IOException
import java.util.Random
import java.util.concurrent.TimeUnit

import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * Expects to be attached to a WlanTrierMainActivity. mWlanActivity is set only in that case, and
 * the connectivity lookup, preference writes, receiver registration and UI hops all go through it.
 */
class OneWidgetWlanTrierActivateFragment : Fragment() {

    /**
     * Tracks whether receiver is currently registered with the host activity. Every register and
     * unregister path flips it, so the two calls stay paired and none is done twice.
     */
    private var isReceiverRegistered = false
    /**
     * Set in onAttach only when the host is a WlanTrierMainActivity; while it is null, the ?.
     * calls made through it do nothing.
     */
    private var mWlanActivity: WlanTrierMainActivity? = null
    /**
     * Assigned in onViewCreated. connectToAP, wifiName and getExistingNetworkId read it, so they
     * must not run before that.
     */
    lateinit var wifiManager: WifiManager
    private var cm: ConnectivityManager? = null
    /**
     * Last known network state. It comes from activeNetworkInfo before the first check and is
     * replaced by each network-state broadcast; wifiName returns null while it is null or not
     * connected.
     */
    private var networkInfo: NetworkInfo? = null
    /**
     * Login id used on both APIs. The user id and portal login send it with a trailing "e", and
     * the password is the bare value.
     */
    private var clientNumber: String = ""
    private var clientGroup: String = ""

    /**
     * Set when connectToAP registers the receiver. After onPause has removed the receiver,
     * onResume registers it again (for example on return from the Wi-Fi settings screen) and
     * clears this flag.
     */
    private var recieverResumeRegister = false

    /**
     * Matched in onRequestPermissionsResult to resume the connection flow after the permission
     * dialog.
     */
    private val PERMISSIONS_REQUEST_CODE_ACCESS_COARSE_LOCATION = 1001


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.one_widget_wlan_trier_activate, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Closes the host activity; doPortalCall makes this button visible after a successful
        // portal login.
        view.findViewById<OneButton>(R.id.doneButton).setOnClickListener {
            activity?.finish()
        }
        // Must be set before any of the Wi-Fi helpers below are used.
        wifiManager = context?.getSystemService(Context.WIFI_SERVICE) as WifiManager //Use context
        // Both getters return "" when nothing is stored, which marks a first run.
        clientNumber = number
        clientGroup = group

        // First run: a new 8-character id is generated and saved with group "a", so later visits
        // reuse the same credentials.
        if (clientNumber == "") {
            clientNumber = getRandomString()
            clientGroup = "a"
            saveNumber(clientNumber, clientGroup)
        }


        //Request location permission if it is not granted yet
        val currentContext = context
        // Without the permission, the steps below are deferred to onRequestPermissionsResult,
        // which repeats them once the permission is granted.
        if (currentContext != null) {
            if (ActivityCompat.checkSelfPermission(
                    currentContext,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                requestPermissions(
                    arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION),
                    PERMISSIONS_REQUEST_CODE_ACCESS_COARSE_LOCATION
                )
            } else { //Permission granted


                cm = mWlanActivity?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                networkInfo = cm?.activeNetworkInfo

                // wifiName is null when there is no connected network, which leads to the toast
                // asking the user to switch Wi-Fi on.
                val ssid = wifiName

                if (ssid != null) {
                    // The reported SSID is wrapped in quotes, so the configured name is searched
                    // with contains rather than compared with equals.
                    if (!ssid.contains(resources.getString(R.string.wifi_name))) { // Not the expected WiFi, connect to it
                        connectToAP(resources.getString(R.string.wifi_name))
                    } else {// Already connected
                        doPortalCall("init")
                    }
                } else {
                    Toast.makeText(activity, "Bitte aktivieren Sie die Wlan Funktion auf Ihrem Gerät", Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    /**
     * Repeats the granted branch of onViewCreated. A denial, or an empty grantResults from a
     * cancelled dialog, leaves the screen without any further action.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when (requestCode) {
            PERMISSIONS_REQUEST_CODE_ACCESS_COARSE_LOCATION -> if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                cm = mWlanActivity?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                networkInfo = cm?.activeNetworkInfo
                val ssid = wifiName

                if (ssid != null) {
                    if (!ssid.contains(resources.getString(R.string.wifi_name))) {
                        connectToAP(resources.getString(R.string.wifi_name))
                    } else {
                        doPortalCall("init")
                    }
                } else {
                    Toast.makeText(activity, "Bitte aktivieren Sie die Wlan Funktion auf Ihrem Gerät", Toast.LENGTH_LONG).show()
                }
            }
        }
    }
    //region Backend stuffs

    //Generate a random string for the client credential
    private fun getRandomString(): String {
        // Draws 8 times from these 36 characters, giving an id such as "k3x9a0qz".
        val allowedChars = "abcdefghijklmnopqrstuvwxyz0123456789"
        val random = Random()
        val sb = StringBuilder(8)
        for (i in 0..7)
            sb.append(allowedChars[random.nextInt(allowedChars.length)])
        return sb.toString()
    }

    val number: String
        get() {
            // The preference file is named after the package; group reads the same file through
            // the host activity.
            val localPref = context?.getSharedPreferences(context?.packageName, Context.MODE_PRIVATE)
            return localPref!!.getString("client_number", "")!!
        }

    val group: String
        get() {
            // Reads the group that doConnectCall flips between "a" and "b" on each add or modify.
            val localPref = mWlanActivity?.getSharedPreferences(mWlanActivity?.packageName, Context.MODE_PRIVATE)
            return localPref!!.getString("client_group", "")!!
        }

    //Save credential
    fun saveNumber(clientNumber: String, clientGroup: String) {
        // Both keys are written in one asynchronous apply. Nothing is saved while mWlanActivity is
        // null.
        val localPref = mWlanActivity?.getSharedPreferences(mWlanActivity?.packageName, Context.MODE_PRIVATE)
        val prefEditor = localPref?.edit()
        prefEditor?.putString("client_number", clientNumber)
        prefEditor?.putString("client_group", clientGroup)
        prefEditor?.apply()
    }

    //Connects to the given access point or opens the WiFi settings
    fun connectToAP(ssid: String) {
        val wifiInfo = wifiManager.connectionInfo

        // connectionInfo reports the SSID in quotes, so the target is wrapped the same way before
        // comparing; if it is already the current SSID, the user is sent to the Wi-Fi settings
        // instead.
        if (wifiInfo.ssid != String.format("\"%s\"", ssid)){
            // Builds an open network entry (no key management) for the target SSID.
            val configuration = WifiConfiguration()
            configuration.SSID = String.format("\"%s\"", ssid)
            configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE)
            configuration.status = WifiConfiguration.Status.ENABLED
            configuration.networkId = 111111

            wifiManager.isWifiEnabled = true
            // addNetwork returns -1 when it cannot add the entry. An already configured entry with
            // the same quoted SSID is then looked up; if none is found, -1 is passed on to
            // enableNetwork.
            var id = wifiManager.addNetwork(configuration)
            if (id == -1) { id = getExistingNetworkId(configuration.SSID) }

            wifiManager.isWifiEnabled = true
            // With attemptConnect set to true, enableNetwork asks the system to switch to this
            // network. The boolean result decides whether the receiver is registered to wait for
            // the switch.
            val disconnected = wifiManager.enableNetwork(id, true)

            // Registers the receiver only once; recieverResumeRegister lets onResume restore it
            // after a pause.
            if (disconnected && !isReceiverRegistered) {
                isReceiverRegistered = true
                recieverResumeRegister = true
                mWlanActivity?.registerReceiver(receiver, IntentFilter(NETWORK_STATE_CHANGED_ACTION))
            }
        } else {
            Toast.makeText(mWlanActivity, "Um sich zum ACME WLAN zu verbinden, wählen Sie bitte das entsprechende Netzwerk aus.", Toast.LENGTH_LONG).show()
            startActivity(Intent(Settings.ACTION_WIFI_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            if (!isReceiverRegistered) {
                isReceiverRegistered = true
                recieverResumeRegister = true
                mWlanActivity?.registerReceiver(receiver, IntentFilter(NETWORK_STATE_CHANGED_ACTION))
            }
        }
    }


    /**
     * Waits for the device to join the target network, then starts the portal sequence and
     * unregisters itself, so one registration leads to at most one init from here.
     */
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Each NETWORK_STATE_CHANGED broadcast carries the new NetworkInfo; storing it lets
            // wifiName reflect the new state.
            networkInfo = intent.getParcelableExtra<NetworkInfo>(WifiManager.EXTRA_NETWORK_INFO)
            // Android quotes the SSID it reports, so the name is looked for in it, as onViewCreated does
            if (wifiName?.contains(resources.getString(R.string.wifi_name)) == true) {
                doPortalCall("init")
                if (isReceiverRegistered){
                    isReceiverRegistered = false
                    mWlanActivity?.unregisterReceiver(this)
                }
            } else if (!isInitialStickyBroadcast && networkInfo?.isConnected == true) {
                Toast.makeText(activity, "Um sich zum ACME WLAN zu verbinden, wählen Sie bitte das entsprechende Netzwerk aus.", Toast.LENGTH_LONG).show()
                startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
            }
        }
    }

    // Helper to find existing id's to works better in some android devices
    private fun getExistingNetworkId(SSID: String): Int {
        // Compares case-insensitively against the quoted SSIDs of the configured networks and
        // returns the first match. It returns -1 when the list is null or nothing matches.
        val configuredNetworks: List<WifiConfiguration>? = wifiManager.configuredNetworks
        if (configuredNetworks != null) {
            for (existingConfig in configuredNetworks) {
                if (SSID.equals(existingConfig.SSID, ignoreCase = true)) {
                    return existingConfig.networkId
                }
            }
        }
        return -1
    }


    // Helper to retrieve the SSID of the currently connected network
    val wifiName: String?
        get() {
            // Returns the quoted SSID only while the stored networkInfo says it is connected; it
            // returns null otherwise.
            if (networkInfo == null)
                return null
            if (networkInfo!!.isConnected) {
                val wifiInfo = wifiManager.connectionInfo
                if (wifiInfo != null) {
                    return wifiInfo.ssid
                }
            }
            return null
        }

    // Helper to retrieve the user group, 2h or 4h depending on the client number length
    val userGroup: String
        get() {
            var userGroup: String? = ""
            // Generated ids have 8 characters, so they differ from 10 and get the 2h group name.
            if (clientNumber.length != 10) {
                userGroup = "SWTCityWLAN_2h"
            } else {
                userGroup = "SWTCityWLAN_4h"
            }

            return userGroup
        }

    // Actions of the WLAN user API
    private val ACTION_ADD = "adduser"
    /**
     * These names are sent as the action query parameter, and doConnectCall branches on them again
     * to read the reply.
     */
    private val ACTION_MOD = "moduser"
    private val ACTION_TIMING = "timeuser"
    private val ACTION_DEL = "deluser"
    private val ACTION_TEST = "testuser"

    //Sends an action to the WLAN user API
    fun doConnectCall(action: String, userId: String) {
        // The base URL and the delegate password come from string resources; each branch below
        // adds its own user parameters after the action.
        var url = mWlanActivity?.resources?.getString(R.string.server_wlan_api) + "deleg_id=DELEGATE_ID" + "&" + "deleg_pwd=" + mWlanActivity?.resources?.getString(R.string.server_wlan_api_cridential_password) + "&" + "action=" +  action
        if (action == ACTION_ADD){
            // Add and modify flip the stored group before sending and save it with the id. For
            // example, stored "a" becomes "b", and user_grp becomes the 2h group name followed by
            // "b".
            val newGroup = if (group.equals("a")) "b" else "a"
            saveNumber(userId, newGroup)

            url += "&user_id=" + userId + "e" + "&user_pwd=" + userId + "&user_grp=" +  userGroup + newGroup

        }
        else if(action == ACTION_MOD){
            val newGroup = if (group.equals("a")) "b" else "a"
            saveNumber(userId, newGroup)

            url += "&user_id=" + userId + "e" + "&user_pwd=" + userId + "&user_grp=" +  userGroup + newGroup

        }
        else if (action == ACTION_TIMING) {
            // The timing query uses the bare id, without the trailing "e" used elsewhere.
            url += "&user_id=" + userId
        }
        else if (action == ACTION_DEL || action == ACTION_TEST){
            url += "&user_id=" + userId + "e"
        }
        else {
            url = ""
        }

        val request = Request.Builder()
                .url(url)
                .build()

        // enqueue returns at once; the callbacks run on an OkHttp worker thread, which is why UI
        // work is posted to the host activity.
        mClient.newCall(request).enqueue(object : Callback {

            override fun onFailure(call: Call, e: IOException) {
                e.printStackTrace()
                mWlanActivity?.runOnUiThread(Runnable {
                    Toast.makeText(mWlanActivity, R.string.wlan_call_failed, Toast.LENGTH_LONG).show()
                })
            }

            override fun onResponse(call: Call, response: Response) {

                // Replies are plain text of the form "code:NAME" and are matched by substring.
                var resp = response.body!!.string()
                // Add: "0:OK" moves on to portal authentication; an existing user gives a toast.
                // Any other reply ends the flow with no feedback.
                if (action == ACTION_ADD) {
                    if (resp.contains("0:OK")) {
                        mWlanActivity?.runOnUiThread(Runnable {
                            doPortalCall("authenticate")
                        })

                    } else if (resp.contains("8:USER_ID_ALREADY_EXIST")) {
                        mWlanActivity?.runOnUiThread(Runnable {
                            Toast.makeText(mWlanActivity, "Der Nutzer ist bereits angelegt", Toast.LENGTH_LONG).show()
                        })
                    }

                } else if(action == ACTION_DEL) {
                    // Delete: on "0:OK", both a new add and a portal authenticate are posted to
                    // the UI thread; any other reply shows the failure toast.
                    if (resp.contains("0:OK")) {
                        mWlanActivity?.runOnUiThread(Runnable {
                            doConnectCall(ACTION_ADD, clientNumber)
                        })
                    }

                    if (resp.contains("0:OK")) {
                        mWlanActivity?.runOnUiThread(Runnable {
                            doPortalCall("authenticate")
                        })
                    } else {
                        mWlanActivity?.runOnUiThread(Runnable {
                            Toast.makeText(mWlanActivity, R.string.wlan_call_failed, Toast.LENGTH_LONG).show()
                        })
                    }
                } else if(action == ACTION_MOD) {
                    if (resp.contains("0:OK")) {
                        mWlanActivity?.runOnUiThread(Runnable {
                            doPortalCall("authenticate")
                        })
                    } else {
                        mWlanActivity?.runOnUiThread(Runnable {
                            Toast.makeText(mWlanActivity, R.string.wlan_call_failed, Toast.LENGTH_LONG).show()
                        })
                    }
                } else if(action == ACTION_TIMING) {
                    // Timing: in a reply such as "24:1800", the text after the first three
                    // characters is parsed as 1800, and timeLeft is set to 30.
                    if (resp.contains("24:")) {
                        mWlanActivity?.runOnUiThread(Runnable {
                            doPortalCall("init")
                            try {
                                var time = resp.substring(3).toInt()
                                timeLeft = time / 60
                            } catch (e: ParseException){

                            }
                        })
                    } else if (resp == "9:USER_ID_INVALID") {
                        // An exact "9:USER_ID_INVALID" reply re-adds the user straight from the
                        // callback thread; doConnectCall only enqueues a request, so no view is
                        // touched.
                        doConnectCall(ACTION_ADD, clientNumber)
                    } else {
                        mWlanActivity?.runOnUiThread(Runnable {
                        })
                    }
                } else if(action == ACTION_TEST) {
                    // Test is the step that follows portal init. An existing user authenticates
                    // directly; otherwise the user is added, and a successful add then
                    // authenticates.
                    if (resp.contains("0:OK")) {
                        mWlanActivity?.runOnUiThread(Runnable {
                            doPortalCall("authenticate")
                        })
                    } else {
                        mWlanActivity?.runOnUiThread(Runnable {
                            doConnectCall(ACTION_ADD, clientNumber)
                        })
                    }
                }
            }
        })

    }

    /**
     * Sends one of three form bodies to the portal. "init" only accepts the policy, "disconnect"
     * sends the login, and any other action sends the login, password and policy acceptance.
     */
    fun doPortalCall(action: String) {

        var requestBody = FormBody.Builder()

        if (action == "init") {
            requestBody.add("action", action)
                    .add("policy_accept", "true")
                    .add("from_ajax", "true")
        } else if (action == "disconnect") {
            requestBody.add("action", action)
                    .add("login", clientNumber + "e")
        } else {
            requestBody.add("action", action)
                    .add("login", clientNumber + "e")
                    .add("password", clientNumber)
                    .add("policy_accept", "true")
                    .add("from_ajax", "true")
        }

        // Fixed portal endpoint with browser-like headers, posted as a form.
        val request = Request.Builder()
                .url("https://controller.access.network/portal_api.php")
                .post(requestBody.build())
                .header("User-Agent", "Mozilla/5.0 (Linux; Android 7.0; SM-G930VC Build/NRD90M; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/58.0.3029.83 Mobile Safari/537.36")
                .header("Host", "controller.access.network")
                .header("Accept", "application/json, text/javascript, */*; q=0.01")
                .header("Accept-Language", "en-US,ro;q=0.8,ro-RO;q=0.6,en-GB;q=0.4,en;q=0.2")
                .header("Referer", "https://controller.access.network/107/portal/")
                .header("Requested-With", "XMLHttpRequest")
                .header("Connection", "keep-alive")
                .build()

        mClient.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
            }

            override fun onResponse(call: Call, response: Response) {
                //Handle the portal login status
                var resp = response.body!!.string()
                // The body of the init reply is not inspected; the flow always continues with the
                // ACTION_TEST call.
                if (action == "init") {
                    doConnectCall(ACTION_TEST, clientNumber)
                } else if (action == "disconnect") {
                    mWlanActivity?.runOnUiThread(Runnable {

                        Toast.makeText(mWlanActivity, "disconnected", Toast.LENGTH_SHORT).show()
                    })
                } else {
                    mWlanActivity?.runOnUiThread(Runnable {
                        try {

                            Log.d("Activate", resp)
                            // Parses the portal's JSON; WlanCall and ErrorCall replace a missing
                            // error or code with a single space.
                            val call: WlanCall = Gson().fromJson(resp, WlanCall::class.java)

                            // A blank or missing code becomes " ", so " " means no error here, and
                            // isNullOrBlank then skips the toast.
                            val code = if (!call.err.code.isBlank()) call.err.code else  " "

                            if (!code.isNullOrBlank()){
                                Toast.makeText(mWlanActivity, code, Toast.LENGTH_LONG).show()
                            }

                            // The fragment's view may already be gone when the reply arrives;
                            // returning here keeps requireView from throwing.
                            if (view == null) return@Runnable

                            if (!code.isNullOrBlank()){
                                // An out-of-validity error stops the spinner and shows a
                                // retry-later message instead of the success state.
                                if ( code.contains("error_logon_out-of-validity")){
                                    requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                                    requireView().findViewById<OneTextView>(R.id.textWlan).text = "WLAN konnte nicht aktiviert werden!"
                                    requireView().findViewById<OneTextView>(R.id.waitText).text = "Bitte versuchen Sie es später erneut."
                                    return@Runnable
                                }
                            }


                            // After the fallback above, code is " " exactly when there was no
                            // error, so this check matches the blank check before it.
                            if (code != " "){
                                if ( code.contains("error_logon_expired-time-credit")){
                                    requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                                    requireView().findViewById<OneTextView>(R.id.textWlan).text = "WLAN konnte nicht aktiviert werden!"
                                    requireView().findViewById<OneTextView>(R.id.waitText).text = "Zeitlimit abgelaufen. Morgen wieder."
                                    return@Runnable
                                }
                            }

                            // Any code not matched above, as well as no error at all, is shown as
                            // a successful connection.
                            Toast.makeText(mWlanActivity, "connected", Toast.LENGTH_SHORT).show()
                            requireView().findViewById<ImageView>(R.id.iconWlan).setColorFilter(
                                    ContextCompat.getColor(mWlanActivity!!, R.color.white))

                            requireView().findViewById<OneTextView>(R.id.textWlan).text = "WLAN aktiviert!"
                            requireView().findViewById<OneTextView>(R.id.waitText).text = "Ihre ACME wünscht Ihnen viel Spaß beim Surfen."
                            requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                            requireView().findViewById<OneButton>(R.id.doneButton).visibility = View.VISIBLE
                        } catch (ex: JsonParseException) {
                            ex.printStackTrace()
                        }
                    })
                }


            }
        })
    }


    //DataModel Gson
    data class WlanCall(@SerializedName("error")
                   private val _err: ErrorCall?) {
        /**
         * Getter falls back to a code of " " when the reply has no "error" object, so callers
         * never see null.
         */
        val err: ErrorCall get() = _err ?: ErrorCall(" ")}
    /**
     * Turns a missing or null "code" into " ", the no-error marker checked in doPortalCall.
     */
    data class ErrorCall(@SerializedName("code") private val _code: String?) {val code: String get() = _code ?: " " }

    /**
     * Brings the receiver back only after connectToAP had set recieverResumeRegister. It then
     * reloads the stored id and restarts the portal sequence, for example after the user returns
     * from the Wi-Fi settings.
     */
    override fun onResume() {
        super.onResume()
        if (!isReceiverRegistered && recieverResumeRegister) {
            isReceiverRegistered = true
            recieverResumeRegister = false
            mWlanActivity?.registerReceiver(receiver, IntentFilter(NETWORK_STATE_CHANGED_ACTION))

            clientNumber = number
            doPortalCall("init")
        }
    }

    override fun onPause() {
        super.onPause()

        // Unregisters while paused but leaves recieverResumeRegister as it is, so a pending resume
        // can register the receiver again.
        if (isReceiverRegistered) {
            isReceiverRegistered = false
            mWlanActivity?.unregisterReceiver(receiver)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Any other host leaves mWlanActivity null.
        if (context is WlanTrierMainActivity) {
            mWlanActivity = context
        }

    }
    //endregion

    private val mClient = OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build()

    /**
     * Minutes left, set only from an ACTION_TIMING reply.
     */
    private var timeLeft = 0
}
