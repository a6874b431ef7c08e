/*
 * Sets out the logging contract: error, debug, warning and info calls each take a tag and a
 * message, with or without a Throwable.
 */
package de.galsator.endiosone.foundation.logging

interface OneLogger {
    fun e(
        tag : String,
        error : String
    )

    fun e(
        tag : String,
        error : String,
        exception : Throwable
    )

    fun d(
        tag : String,
        debug : String
    )

    fun d(
        tag : String,
        debug : String,
        exception : Throwable
    )

    fun w(
        tag : String,
        warning : String
    )

    fun w(
        tag : String,
        warning : String,
        exception : Throwable
    )

    fun i(
        tag : String,
        info : String
    )

    fun i(
        tag : String,
        info : String,
        exception : Throwable
    )

    /**
     * Has no tag parameter, so the implementation decides where problems are filed.
     */
    fun reportProblem(problem: String)

    fun reportProblem(
        problem: String,
        exception: Throwable
    )
}
