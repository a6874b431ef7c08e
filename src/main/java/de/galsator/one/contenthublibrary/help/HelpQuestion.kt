/*
 * Pairs a help question's title and optional icon with its single answer.
 */
package de.galsator.one.contenthublibrary.help

data class HelpQuestion(
    val id: Long,
    val title: String,
    val icon: Icon?,
    val answer: HelpAnswer,
)
