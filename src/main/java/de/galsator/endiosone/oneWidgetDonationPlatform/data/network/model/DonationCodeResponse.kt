/*
 * Gson model of the reply to both donation calls.
 */
package de.galsator.endiosone.oneWidgetDonationPlatform.data.network.model

import com.google.gson.annotations.SerializedName

/**
 * Each field is filled from the JSON key in its SerializedName, so the lowercase key debugmessage
 * lands in debugMessage; all fields except codeAvailable are nullable.
 */
data class DonationCodeResponse(
        @SerializedName("codeAvailable")
        val codeAvailable: Boolean,
        @SerializedName("code")
        var code: String? = null,

        @SerializedName("message")
        var message: String? = null,

        @SerializedName("errorCode")
        var errorCode: Int? = null,

        @SerializedName("debugmessage")
        var debugMessage: String? = null,

)
