/*
 * Root of a Gson-parsed response that holds one tour under its CityGuide key.
 */
package de.galsator.endiosone.oneWidgetCityGuide.domain.model

import com.google.gson.annotations.SerializedName

data class OneWidgetCityGuideDataSingle(
        @SerializedName("CityGuide")
        val cityGuide: CityGuideTour,
)
