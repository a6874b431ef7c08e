/*
 * Checks a list of widgets for duplicate metadata values and reports one CheckResult per check.
 * Builder collects check functions in the order its methods are called, and build hands them to
 * WidgetsAnalyser. The analyser's check then runs each function against the same full list. Each
 * check groups widgets by a metadata string: any group larger than one makes the result an Error
 * holding only the duplicated widgets, otherwise it is a Success holding all of them.
 */
package de.galsator.endiosone.foundation.load.internal.analyse

import de.galsator.one.widget.Widget

internal class WidgetsAnalyser private constructor(
    private val checks: List<(List<Widget>) -> CheckResult>
) {

    fun check(widgets: List<Widget>): List<CheckResult> = checks
        .map { it(widgets) }

    internal enum class CheckType { TypeUnique, ClassNameUnique }

    internal class Builder {

        /**
         * Each call to typeUnique or classNamesUnique appends another function, so calling one
         * twice makes that check run and report twice.
         */
        private val checks = mutableListOf<(List<Widget>) -> CheckResult>()

        fun typeUnique(): Builder {
            // Example: W1, W2 and W3 with types a, a and b leave only the group a → [W1, W2] after
            // filtering, which becomes Error(TypeUnique, [W1, W2]).
            checks.add {
                it
                    .groupBy { it.metadata.type }
                    .filterValues { it.count() > 1 }
                    .toResult(it, CheckType.TypeUnique)
            }
            return this
        }

        fun classNamesUnique(): Builder {
            checks.add {
                it
                    .groupBy { it.metadata.className }
                    .filterValues { it.count() > 1 }
                    .toResult(it, CheckType.ClassNameUnique)
            }
            return this
        }

        /**
         * An empty map means no key was shared. The Success then reports the full input, while the
         * Error lists the widgets of all duplicate groups together.
         */
        private fun Map<String, List<Widget>>.toResult(
            allWidgets: List<Widget>,
            condition: CheckType
        ) = if (isEmpty()) {
            CheckResult.Success(condition, allWidgets)
        } else {
            CheckResult.Error(condition, values.flatten())
        }

        /**
         * The analyser receives the builder's own mutable list, so checks added after build also
         * run in that analyser.
         */
        fun build() = WidgetsAnalyser(checks)
    }

    internal data class Result(val checkResults: List<CheckResult>) {

        /**
         * Computed once from the given results; an empty list counts as success.
         */
        private val isSuccess = checkResults.all { it is CheckResult.Success }

        override fun toString(): String = if (isSuccess) {
            ("-".repeat(100) + "Widgets analysis finished with SUCCESS.") +
                "\n" +
                checkResults +
                "\n" +
                ("-".repeat(100))
        } else {
            ("-".repeat(100) + "Widgets analysis finished with ERROR.") +
                "\n" +
                checkResults +
                "\n" +
                ("-".repeat(100))
        }
    }

    /**
     * The checkType picks the message in each toString. widgets is everything checked for a
     * Success and only the duplicates for an Error.
     */
    internal sealed class CheckResult(
        val checkType: CheckType,
        val widgets: List<Widget>
    ) {

        class Success(checkType: CheckType, widgets: List<Widget>) : CheckResult(checkType, widgets) {
            override fun toString(): String = when (this.checkType) {
                CheckType.TypeUnique -> "\nCheckType for unique type succeeded for all allViewHolderProviders: $widgets"
                CheckType.ClassNameUnique -> "\nCheckType for unique className succeeded for all allViewHolderProviders: $widgets"
            }
        }

        class Error(checkType: CheckType, widgets: List<Widget>) : CheckResult(checkType, widgets) {
            override fun toString(): String = when (this.checkType) {
                CheckType.TypeUnique -> "\nCheckType for unique type failed for the following allViewHolderProviders: $widgets"
                CheckType.ClassNameUnique -> "\nCheckType for unique className failed for the following allViewHolderProviders: $widgets"
            }
        }
    }
}
