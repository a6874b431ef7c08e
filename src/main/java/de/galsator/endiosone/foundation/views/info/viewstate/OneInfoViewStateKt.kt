/*
 * Builds an info state by running the receiver block on fresh defaults.
 */
@file:JvmName("OneInfoViewStateKt")

package de.galsator.endiosone.foundation.views.info.viewstate

fun infoViewState(infoViewState: OneInfoViewState.() -> Unit) =
    OneInfoViewState().apply { infoViewState() }
