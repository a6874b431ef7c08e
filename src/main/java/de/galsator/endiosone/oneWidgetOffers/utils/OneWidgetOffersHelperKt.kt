/*
 * Converts content-hub and category models into the values the offers and detail screens use: a
 * quoted category-name list for queries, and OneDetailContact objects looked up by contact or
 * social-media type.
 */
package de.galsator.endiosone.oneWidgetOffers.utils

import de.galsator.endiosone.oneDetailActivity.models.OneDetailContact
import de.galsator.endiosone.oneWidgetOffers.models.overview.OneWidgetOffersCategory
import de.galsator.one.contenthublibrary.ContactDetail
import de.galsator.one.contenthublibrary.SocialMedia

/**
 * Null names are skipped and each remaining name is quoted, so categories "Food", null, "Drinks"
 * give ["Food", "Drinks"]. A list with no names gives null rather than "[]".
 */
fun List<OneWidgetOffersCategory>.getNamesArrayString(): String? =
    mapNotNull { category -> category.name?.let { "\"" + it + "\"" } }.let {
        if (it.isNotEmpty()) it.toString() else null
    }

/**
 * Returns null when the list is null or has no entry of the given type, and uses only the first
 * match when several share a type. Null entries never match.
 */
fun List<ContactDetail?>?.getContactDetailModel(type: String): OneDetailContact? =
    this?.firstOrNull { contactDetail ->
        contactDetail?.contactType == type
    }?.run {
        toOneDetailContact()
    }

fun ContactDetail.toOneDetailContact() =
    OneDetailContact(title = title, url = contactInfo)

/**
 * Works the same way as getContactDetailModel, but matches on socialMediaType and maps
 * socialMediaUrl to url.
 */
fun List<SocialMedia?>?.getSocialContactModel(type: String): OneDetailContact? =
    this?.firstOrNull { contactDetail ->
        contactDetail?.socialMediaType == type
    }?.run {
        toOneDetailContact()
    }

fun SocialMedia.toOneDetailContact() =
    OneDetailContact(title = title, url = socialMediaUrl)
