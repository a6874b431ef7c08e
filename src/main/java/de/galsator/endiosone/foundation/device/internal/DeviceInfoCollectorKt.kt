/*
 * Holds the platform name that DeviceInfoCollector returns from getPlatform().
 */
@file:JvmName("DeviceInfoCollectorKt")

package de.galsator.endiosone.foundation.device.internal

const val PLATFORM = "ANDROID"
