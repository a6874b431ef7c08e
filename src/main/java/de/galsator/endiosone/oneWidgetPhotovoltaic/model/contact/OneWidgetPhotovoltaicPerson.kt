/*
 * Contact person data for Gson, where @SerializedName maps the English property names onto
 * different JSON keys.
 */
package de.galsator.endiosone.oneWidgetPhotovoltaic.model.contact

import com.google.gson.annotations.SerializedName

data class OneWidgetPhotovoltaicPerson(
    @SerializedName("vorname"  ) val firstName : String,
    @SerializedName("nachname" ) val secondName: String,
    @SerializedName("telefon"  ) val phone     : String,
    @SerializedName("email"    ) val email     : String
)
