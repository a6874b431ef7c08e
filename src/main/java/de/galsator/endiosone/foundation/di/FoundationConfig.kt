/*
 * Builds preset FoundationConfig values from three positional flags: chatty sets all three, silent
 * sets none, httpLogging sets only the first and consoleLogging sets only the second.
 */
package de.galsator.endiosone.foundation.di

import de.galsator.endiosone.foundation.core.config.FoundationConfig

fun chatty(): FoundationConfig =
    FoundationConfig(
        true,
        true,
        true,
    )

fun silent(): FoundationConfig =
    FoundationConfig(
        false,
        false,
        false,
    )

fun consoleLogging(): FoundationConfig =
    FoundationConfig(
        false,
        true,
        false,
    )

fun httpLogging(): FoundationConfig =
    FoundationConfig(
        true,
        false,
        false,
    )
