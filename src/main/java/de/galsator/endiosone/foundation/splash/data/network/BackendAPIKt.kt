/*
 * Version prefix for the registration paths, giving v1/register/mobile.
 */
@file:JvmName("BackendAPIKt")

package de.galsator.endiosone.foundation.splash.data.network

const val API_VERSION = "v1"
