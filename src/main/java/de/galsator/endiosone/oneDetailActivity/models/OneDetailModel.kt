/*
 * Holds the optional sections of one detail screen, each a mutable nullable property defaulting to
 * null, so any section can be left unset.
 */
package de.galsator.endiosone.oneDetailActivity.models

/**
 * As a data class, equals, hashCode and copy cover all twelve properties, including the untyped
 * customModel.
 */
data class OneDetailModel(
    var headerModel: OneDetailHeaderModel? = null,
    var infoModel: OneDetailInfoModel? = null,
    var descriptionModel: OneDetailDescriptionModel? = null,
    var galleryModel: OneDetailGalleryModel? = null,
    var mapModel: OneDetailMapModel? = null,
    var openingHoursModel: OneDetailOpeningHoursModel? = null,
    var openingHoursText: String? = null,
    var documentsModel: OneDetailDocumentsModel? = null,
    var contactModel: OneDetailContactModel? = null,
    var socialModel: OneDetailSocialModel? = null,
    var fabButtonModel: OneDetailFabButtonModel? = null,
    var customModel: Any? = null
)
