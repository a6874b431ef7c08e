/*
 * Plain data holder for a detail's start and end values, name, description, email and place
 * address, all nullable.
 */
package de.galsator.endiosone.oneDetailActivity.models

data class OneDetailInfoModel(
    val startDate: Long? = null,
    val endDate: Long? = null,
    val name:String? = null,
    val description: String? = null,
    val email:String? = null,
    val placeName: String? = null,
    val placeStreet: String? = null,
    val placeZip: String? = null,
    val placeCity: String? = null,
)
