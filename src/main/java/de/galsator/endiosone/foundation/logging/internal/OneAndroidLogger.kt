/*
 * Implements OneLogger by passing each level call straight to the matching android.util.Log
 * method, forwarding the caller's tag, message and optional Throwable unchanged. reportProblem
 * logs through Log.wtf under this class's simple name, so every problem uses one fixed tag whoever
 * calls it.
 */
package de.galsator.endiosone.foundation.logging.internal

import android.util.Log
import de.galsator.endiosone.foundation.logging.OneLogger

class OneAndroidLogger : OneLogger {
    override fun reportProblem(problem: String) {
        // Log.wtf marks a condition that should never happen, and system settings can make it end
        // the process.
        Log.wtf(OneAndroidLogger::class.java.simpleName, problem)
    }

    override fun reportProblem(problem: String, exception: Throwable) {
        Log.wtf(OneAndroidLogger::class.java.simpleName, problem, exception)
    }

    override fun e(tag: String, error: String) {
        Log.e(tag, error)
    }

    override fun e(tag: String, error: String, exception: Throwable) {
        Log.e(tag, error, exception)
    }

    override fun d(tag: String, debug: String) {
        Log.d(tag, debug)
    }

    override fun d(tag: String, debug: String, exception: Throwable) {
        Log.d(tag, debug, exception)
    }

    override fun w(tag: String, warning: String) {
        Log.w(tag, warning)
    }

    override fun w(tag: String, warning: String, exception: Throwable) {
        Log.w(tag, warning, exception)
    }

    override fun i(tag: String, info: String) {
        Log.i(tag, info)
    }

    override fun i(tag: String, info: String, exception: Throwable) {
        Log.i(tag, info, exception)
    }
}
