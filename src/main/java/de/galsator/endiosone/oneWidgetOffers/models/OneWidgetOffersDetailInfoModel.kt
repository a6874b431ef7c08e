/*
 * Base class for detail info models, holding featured and additional-info display fields.
 */
package de.galsator.endiosone.oneWidgetOffers.models

abstract class OneWidgetOffersDetailInfoModel(
    val id: Int?,
    val featured: Boolean,
    val featuredText: String?,
    val featuredColor: String?,
    val additionalInfo: String?,
    val additionalInfoIcon: Int
)
