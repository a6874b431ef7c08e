/*
 * Discovers Widget implementations through Java's ServiceLoader and checks them for duplicate type
 * and class name with WidgetsAnalyser. It then turns the remaining widgets into
 * WidgetLoadingResult models with WidgetLoadingMapper. loadWidgets runs the steps in a fixed order
 * (load, analyse, prepare, map) and logs after each one through the private OneLogger extensions
 * below, all tagged WIDGET_LOADING_TAG. The FailureStrategy given at construction is read only in
 * errorWidgets and decides whether widgets caught by a failed check are dropped.
 */
package de.galsator.endiosone.foundation.load.internal

import de.galsator.endiosone.foundation.load.internal.analyse.WidgetsAnalyser
import de.galsator.endiosone.foundation.load.internal.analyse.WidgetsAnalyser.CheckResult
import de.galsator.endiosone.foundation.load.internal.map.WidgetLoadingMapper
import de.galsator.endiosone.foundation.load.model.WidgetLoadingResult
import de.galsator.endiosone.foundation.logging.OneLogger
import de.galsator.one.widget.Widget
import org.koin.core.KoinComponent
import org.koin.core.inject
import java.util.ServiceLoader

internal const val WIDGET_LOADING_TAG = "WIDGET_LOADING_TAG"

/**
 * This is the loader for [Widget] which class-loads the [Widget]s which are included in the project.
 *
 * It does scan the META-INF for the classes which implement the [Widget]
 * and then maps them to the [WidgetLoadingResult] model.
 */
internal class WidgetClassLoader(
    private val failureStrategy: FailureStrategy
) : KoinComponent {

    /**
     * Resolved lazily through Koin on first access, so a OneLogger definition must be registered
     * before loadWidgets is called.
     */
    private val logger: OneLogger by inject()

    /**
     * Map drops the widgets named by any failed check before mapping; Suppress ignores failed
     * checks and keeps every widget that a passing check returned.
     */
    enum class FailureStrategy {
        Suppress,
        Map
    }

    /**
     * Returns early with an empty list when no provider is found, so analysis and mapping run only
     * on a non-empty list. Otherwise it yields one WidgetLoadingResult per widget left by
     * prepareForMapping, in that list's order.
     */
    fun loadWidgets(): List<WidgetLoadingResult> {
        logger.logWidgetStartLoading()
        val widgetClasses = loadClassesForWidgets()
        if (widgetClasses.isEmpty()) {
            logger.logWidgetFinishedLoadingEmpty()
            return emptyList()
        }
        val checkResults = widgetClasses.analyse()
        logger.logWidgetsAnalyzed(checkResults)
        val preparedForMapping = checkResults.prepareForMapping()
        logger.logWidgetsPrepared(preparedForMapping, failureStrategy)
        val result = preparedForMapping.map { WidgetLoadingMapper.map(it) }
        logger.logWidgetsMapped(result)
        logger.logWidgetFinishedLoading()
        return result
    }

    /**
     * toList iterates the loader, which instantiates each class listed in the Widget provider
     * files on the classpath. A provider that cannot be found or constructed makes the iteration
     * throw ServiceConfigurationError.
     */
    fun loadClassesForWidgets(): List<Widget> {
        return ServiceLoader.load(Widget::class.java).toList()
    }

    /**
     * Produces one CheckResult per check, in the order the checks are added here, so the list
     * always holds two entries: type first, then class name.
     */
    fun List<Widget>.analyse(): List<CheckResult> = WidgetsAnalyser.Builder()
        .typeUnique()
        .classNamesUnique()
        .build()
        .check(this)

    // Widgets that passed a check, minus those that failed any check (none when errors are suppressed).
    fun List<CheckResult>.prepareForMapping(): List<Widget> = this
        .let { result ->
            val error = result.errorWidgets()
            // Example: widgets A, B and C have distinct class names, and A and B share a type,
            // giving Error [A, B] and Success [A, B, C]. With Map this returns [C]; with Suppress
            // it returns [A, B, C]. If both checks fail, there are no success widgets, so the
            // result is empty under either strategy.
            val success = result.successWidgets()
            // Membership is decided by Widget's equals, and filterNot keeps the order of the
            // success list.
            success.filterNot { error.contains(it) }
        }

    /**
     * A Success carries the whole analysed list, so one passing check is enough to return every
     * widget; distinct removes the repeats across passing checks.
     */
    fun List<CheckResult>.successWidgets(): List<Widget> = this
        .filterIsInstance<CheckResult.Success>()
        .map { it.widgets }
        .flatten()
        .distinct()

    fun List<CheckResult>.errorWidgets(): List<Widget> = when (failureStrategy) {
        FailureStrategy.Suppress -> emptyList()
        // An Error holds only the widgets inside duplicate groups, not the whole input, so
        // unaffected widgets survive.
        FailureStrategy.Map -> this
            .filterIsInstance<CheckResult.Error>()
            .map { it.widgets }
            .flatten()
            .distinct()
    }
}

/**
 * The logged path is the provider file name ServiceLoader looks up for Widget.
 */
private fun OneLogger.logWidgetStartLoading() = d(
    WIDGET_LOADING_TAG,
    "Started Widgets loading. Looking for Widgets in META-INF/services/" + Widget::class.qualifiedName
)

private fun OneLogger.logWidgetFinishedLoadingEmpty() = d(
    WIDGET_LOADING_TAG,
    "Finished Widgets loading. No Widgets were found. Have declared dependencies in build.gradle?"
)

private fun OneLogger.logWidgetFinishedLoading() = d(
    WIDGET_LOADING_TAG,
    "Finished Widgets loading."
)

private fun OneLogger.logWidgetsAnalyzed(checkResults: List<CheckResult>) {
    d(WIDGET_LOADING_TAG, "Widgets analyzed, count of checks: ${checkResults.size}")
    d(WIDGET_LOADING_TAG, "$checkResults")
}

private fun OneLogger.logWidgetsPrepared(
    widgets: List<Widget>,
    failureStrategy: WidgetClassLoader.FailureStrategy
) {
    d(WIDGET_LOADING_TAG, "Widgets prepared with strategy: $failureStrategy, count: ${widgets.size}")
    d(WIDGET_LOADING_TAG, "$widgets")
}

private fun OneLogger.logWidgetsMapped(widgets: List<WidgetLoadingResult>) {
    d(
        WIDGET_LOADING_TAG,
        "Widgets mapped, count: ${widgets.size}, " +
            "success: ${widgets.filterIsInstance<WidgetLoadingResult.Success>().size}, " +
            "error: ${widgets.filterIsInstance<WidgetLoadingResult.Error>().size}"
    )
    d(WIDGET_LOADING_TAG, "$widgets")
}
