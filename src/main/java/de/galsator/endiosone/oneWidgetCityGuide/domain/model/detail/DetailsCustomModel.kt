/*
 * Groups one station with the text for a button and a muted flag, kept together in a single value.
 */
package de.galsator.endiosone.oneWidgetCityGuide.domain.model.detail

import de.galsator.endiosone.oneWidgetCityGuide.domain.model.CityGuideStation

data class DetailsCustomModel(
        val station: CityGuideStation,
        val buttonText: String,
        val isMuted: Boolean,
)
