/*
 * Defines contact type keys, seen from Java under the class name OneDetailContactModelKt.
 */
@file:JvmName("OneDetailContactModelKt")

package de.galsator.endiosone.oneDetailActivity.models

const val TYPE_WEBSITE_URL = "WEBSITE_URL"
const val TYPE_EMAIL = "EMAIL"
const val TYPE_PHONE_NUMBER = "PHONE_NUMBER"
