/*
 * Root of a Gson-parsed response whose CityGuides key holds the list of tours.
 */
package de.galsator.endiosone.oneWidgetCityGuide.domain.model

import com.google.gson.annotations.SerializedName

data class OneWidgetCityGuideData(
        @SerializedName("CityGuides")
        val cityGuides: OneWidgetCityGuideCityGuides,
)
