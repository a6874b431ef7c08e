/*
 * Builds a header state by running a receiver block on fresh defaults.
 */
@file:JvmName("OneHeaderViewStateKt")

package de.galsator.endiosone.foundation.views.info.viewstate

fun headerViewState(headerViewState: OneHeaderViewState.() -> Unit) =
    OneHeaderViewState().apply { headerViewState() }
