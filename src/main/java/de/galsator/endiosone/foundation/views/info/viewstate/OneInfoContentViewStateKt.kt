/*
 * Runs the receiver block on fresh content state; fields it leaves unset stay null or false.
 */
@file:JvmName("OneInfoContentViewStateKt")

package de.galsator.endiosone.foundation.views.info.viewstate

fun infoContentViewState(infoContentViewState: OneInfoContentViewState.() -> Unit) =
    OneInfoContentViewState().apply { infoContentViewState() }
