/*
 * Fallback icon address for categories that have no icon of their own.
 */
@file:JvmName("OneWidgetOffersCategoryViewHolderKt")

package de.galsator.endiosone.oneWidgetOffers.viewholders

const val DEFAULT_CATEGORY_ICON = "https://cdn.example/general/widgets/offers/app/icons/category_list%403x.png"
