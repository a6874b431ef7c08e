/*
 * Holds the config key under which a tile stores its target package name.
 */
@file:JvmName("DeeplinkingTileViewHolderProviderKt")

package de.galsator.endiosone.oneWidgetDeeplinking

const val KEY_PACKAGE_NAME = "packageName"
