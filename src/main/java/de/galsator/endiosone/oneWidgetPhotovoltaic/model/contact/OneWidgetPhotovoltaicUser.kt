/*
 * Holds a customer's id, nested person and postal address for Gson, which reads and writes the
 * SerializedName keys rather than the property names; clientType is 1 when a Kotlin caller leaves
 * it out.
 */
package de.galsator.endiosone.oneWidgetPhotovoltaic.model.contact

import com.google.gson.annotations.SerializedName

data class OneWidgetPhotovoltaicUser(
        @SerializedName("kundennr")
        val userId: String,
        @SerializedName("person")
        val person: OneWidgetPhotovoltaicPerson,
        @SerializedName("plz")
        val postCode: String,
        @SerializedName("strasse")
        val street: String,
        @SerializedName("ort")
        val city: String,
        @SerializedName("kundentyp")
        val clientType: Int = 1
)
