/*
 * Defines three social type string constants, exposed to Java through one class.
 */
@file:JvmName("OneDetailSocialModelKt")

package de.galsator.endiosone.oneDetailActivity.models

const val TYPE_FACEBOOK = "FACEBOOK"

const val TYPE_TWITTER = "TWITTER"

const val TYPE_YOUTUBE = "YOUTUBE"
