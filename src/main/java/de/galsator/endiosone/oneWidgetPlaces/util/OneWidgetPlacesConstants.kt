/*
 * Holds query parameter names, address component types and field lists for place search, detail
 * and photo requests. Both field strings are comma-separated, and every field in the default set
 * also appears in the full set.
 */
package de.galsator.endiosone.oneWidgetPlaces.util

/**
 * These address component type keys are matched against AddressComponent.types by
 * OneWidgetPlacesHelper.
 */
const val ADDRESS_TYPE_ROUTE = "route"

const val ADDRESS_LOCALITY = "locality"

const val ADDRESS_POSTAL_CODE = "postal_code"

const val ADDRESS_STREET_NUMBER = "street_number"

const val RANK_BY = "rankby"

const val KEYWORD = "keyword"

const val FIELDS = "fields"

const val GERMAN = "de"

const val KEY = "key"

const val PLACE_ID = "place_id"

const val PHOTO_REFERENCE = "photoreference"

const val MAX_HEIGHT = "maxheight"

const val MAX_WIDTH = "maxwidth"

const val LANGUAGE = "language"

const val LOCATION = "location"

const val DISTANCE = "distance"
const val PAGE_TOKEN = "pagetoken"

const val CONTACT_FIELDS_DEFAULT =
    "address_component,geometry,name,photo,place_id,vicinity,formatted_phone_number,opening_hours,website"

const val CONTACT_FIELDS_ALL =
    "address_component,adr_address,business_status,formatted_address,geometry,icon,name,photo,place_id,plus_code,type,url,utc_offset,vicinity,formatted_phone_number,international_phone_number,opening_hours,website"
