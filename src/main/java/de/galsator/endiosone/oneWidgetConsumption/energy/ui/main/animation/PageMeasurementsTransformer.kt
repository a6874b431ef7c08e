/*
 * A ViewPager2 page transformer that reacts only when a page settles at position 0. It first
 * recolours the error dialog and animates its appearance for the contract at the adapter's
 * selectedPosition. Then, 300 ms later, it animates two background heights, a paid line and two
 * value views on that page. Vertical space is the content height minus the visible dialog height,
 * the bottom of the date view and a fixed top margin, and consumption percentages are scaled into
 * that space. The last shown page is kept so redrawLatestPage can rerun the same steps.
 */
package de.galsator.endiosone.oneWidgetConsumption.energy.ui.main.animation

import android.view.View
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import de.galsator.endiosone.foundation.components.UtilsComponent
import de.galsator.endiosone.foundation.logging.OneLogger
import de.galsator.endiosone.oneWidgetConsumption.domain.model.ConsumptionByContractModel
import de.galsator.endiosone.oneWidgetConsumption.energy.R
import de.galsator.endiosone.oneWidgetConsumption.energy.ui.main.animation.provider.ContractDataProdiver
import de.galsator.endiosone.oneWidgetConsumption.energy.ui.main.animation.provider.ViewDataProdiver
import de.galsator.endiosone.oneWidgetConsumption.energy.ui.main.viewstate.ContractValuesState

internal class PageMeasurementsTransformer(
    private val contractDataProdiver: ContractDataProdiver,
    private val viewDataProdiver: ViewDataProdiver
) : ViewPager2.PageTransformer {

    private companion object {
        /**
         * Added to the date view's bottom, both to shrink the available height and to form the
         * offset from which Y positions are computed.
         */
        private const val SCREEN_MARGIN_TOP = 100
        /**
         * Passed to getCurrentPercentage for the current background instead of the measured
         * minimum that the other animations use.
         */
        private const val MIN_VISIBLE_BACKGROUND_HEIGHT = 0.01
    }

    private val logTag = PageMeasurementsTransformer::class.java.simpleName
    private val logger: OneLogger = UtilsComponent.logger
    /**
     * Holds the most recent page that reached position 0; only redrawLatestPage reads it.
     */
    private var latestPage: View? = null

    override fun transformPage(page: View, position: Float) {
        logger.d(logTag, "transformPage")
        if (isPageShown(position)) {
            latestPage = page
            logger.d(logTag, "transformPage - pageShown: true, position = $position")
            // The index is read now, so the delayed layout uses the contract selected at transform
            // time even if the selection changes within the 300 ms.
            val currentPosition = viewDataProdiver.adapter().selectedPosition
            animateErrorDialog()
            // Runs after animateErrorDialog has started, so the dialog's visibility and measured
            // height are read 300 ms later rather than immediately.
            page.postDelayed({
                animateLayout(page, contractDataProdiver.currentContract(currentPosition))
            }, 300)
        }
    }

    /**
     * Passes position 0 so isPageShown succeeds; does nothing if no page has been shown yet.
     */
    internal fun redrawLatestPage() {
        latestPage?.let {
            transformPage(it, 0f)
        }
    }

    /**
     * Example: content 2000, visible dialog 200, date bottom 400 gives offset 500 and available
     * height 2000-200-500 = 1300. The paid line then uses offset 700 (dialog included), and both
     * value views use 450.
     */
    private fun animateLayout(page: View, contractValuesState: ContractValuesState) {
        val errorDialogHeight = getErrorDialogHeight()
        val lastViewBottomY = getLastViewBottomY(page)
        val screenCurrentAvailableHeight = getScreenCurrentAvailableHeight(lastViewBottomY, errorDialogHeight)
        val minVisiblePercentage = getMinVisiblePercentage(page, screenCurrentAvailableHeight)
        val screenOffset = lastViewBottomY + SCREEN_MARGIN_TOP

        animatePredictedBackgroundHeight(minVisiblePercentage, screenCurrentAvailableHeight, contractValuesState.consumption)
        animateCurrentBackgroundHeight(screenCurrentAvailableHeight, contractValuesState.consumption)
        animatePaidLine(minVisiblePercentage, screenCurrentAvailableHeight, screenOffset + errorDialogHeight, contractValuesState)
        animatePredictedValue(minVisiblePercentage, screenCurrentAvailableHeight, screenOffset - 50, contractValuesState.consumption, page)
        animateCurrentValue(minVisiblePercentage, screenCurrentAvailableHeight, screenOffset - 50, contractValuesState.consumption, page)
    }

    /**
     * Measures the current-value view with width at most the page width and unbounded height, adds
     * pageBottomOffset, and divides by the available height. Example: (120 + 30) / 1300 ≈ 0.115.
     * With zero available height the double division gives Infinity.
     */
    private fun getMinVisiblePercentage(page: View, screenAvailableHeight: Int): Double {
        val view = page.findViewById<View>(R.id.item_consumption_by_contract_current)
        view.measure(View.MeasureSpec.makeMeasureSpec(page.width, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        return ((view.measuredHeight.toDouble() + viewDataProdiver.pageBottomOffset()) / screenAvailableHeight)
            .also { logger.d(logTag, "getMinVisiblePercentage = $it") }
    }

    /**
     * Uses the date view's y plus its measured height, truncated to Int, so the view must already
     * have been measured and laid out.
     */
    private fun getLastViewBottomY(page: View): Int {
        return (page.findViewById<View>(R.id.item_consumption_by_contract_date))
            .let { (it.y + it.measuredHeight).toInt() }
            .also { logger.d(logTag, "getLastViewBottomY = $it") }
    }

    private fun getScreenCurrentAvailableHeight(lastViewBottomY: Int, dialogHeight: Int): Int {
        val yWithOffset = lastViewBottomY + SCREEN_MARGIN_TOP
        // Becomes negative when the dialog, the top margin and the views above take more than the
        // content height.
        val screenCurrentAvailableHeight = (viewDataProdiver.contentHeight() - dialogHeight) - yWithOffset
        logger.d(logTag, "dialogHeight = $dialogHeight, screenHeight = $screenCurrentAvailableHeight, offset = $yWithOffset")
        return screenCurrentAvailableHeight
    }

    private fun getErrorDialogHeight(): Int {
        val dialog = viewDataProdiver.dialog()
        // An invisible or gone dialog counts as zero height, so it takes no space from the
        // calculation.
        val height = if (dialog.visibility == View.VISIBLE) dialog.measuredHeight else 0
        logger.d(logTag, "getErrorDialogHeight = $height")
        return height
    }

    private fun animateErrorDialog() {
        val nextIndex = viewDataProdiver.adapter().selectedPosition
        logger.d(logTag, "onPageScrolled nextIndex = $nextIndex")
        val dialog = viewDataProdiver.dialog()
        val currentContract = contractDataProdiver.currentContract(nextIndex)
        logger.d(logTag, "updateErrorDialogVisibility currentContract = ${currentContract.consumption.meterNumbers}")
        // The colour is set before the appearance animation, so the dialog shows the new
        // contract's alarm colour while it animates.
        dialog.setBackgroundColor(currentContract.alarmColor)
        dialog.animateAppearance(currentContract.hasErrorDialog)
    }

    private fun animatePredictedBackgroundHeight(minVisiblePercentage: Double, screenHeight: Int, consumption: ConsumptionByContractModel) {
        // The fraction times the available height is truncated to whole pixels, e.g. 0.4 × 1300 =
        // 520.
        val newHeightPredicted = (consumption.getPredictedPercentage(minVisiblePercentage) * screenHeight).toInt()
        logger.d(logTag, "updateRootAnimations newHeightPredicted = $newHeightPredicted")
        viewDataProdiver.backgroundPredicted().animateHeight(newHeightPredicted, getBackgroundAnimationDuration())
    }

    private fun animateCurrentBackgroundHeight(screenHeight: Int, consumption: ConsumptionByContractModel) {
        val newHeightCurrent = (consumption.getCurrentPercentage(MIN_VISIBLE_BACKGROUND_HEIGHT) * screenHeight).toInt()
        logger.d(logTag, "updateRootAnimations newHeightCurrent = $newHeightCurrent")
        with(viewDataProdiver.backgroundCurrent()) {
            // The current background starts 50 ms after the predicted one.
            postDelayed({
                animateHeight(newHeightCurrent, getBackgroundAnimationDuration())
            }, 50)
        }
    }

    private fun animatePaidLine(minVisiblePercentage: Double, screenHeight: Int, screenOffset: Int, contractValuesState: ContractValuesState) {
        val newPaidY = getYForPercentage(
            percentage = contractValuesState.consumption.getPaidPercentage(minVisiblePercentage),
            screenHeight = screenHeight,
            screenOffset = screenOffset
        )
        val lineContainer = viewDataProdiver.line()
        val textView = lineContainer.findViewById<TextView>(R.id.item_consumption_by_contract_limit_value)
        textView.text = contractValuesState.textValues.paymentValueFormatted
        // The line moves 100 ms longer than the backgrounds.
        lineContainer.animatePositionY(newPaidY.toFloat(), getBackgroundAnimationDuration() + 100)
    }

    internal fun getBackgroundAnimationDuration(): Long {
        // 500 ms when both backgrounds still have zero measured height, otherwise 400 ms.
        return if (viewDataProdiver.backgroundPredicted().measuredHeight == 0 && viewDataProdiver.backgroundCurrent().measuredHeight == 0) {
            500
        } else {
            400
        }
    }

    private fun animatePredictedValue(minVisiblePercentage: Double, screenHeight: Int, screenOffset: Int, consumption: ConsumptionByContractModel, page: View) {
        val newPredictedY = getYForPercentage(
            percentage = consumption.getPredictedPercentage(minVisiblePercentage),
            screenHeight = screenHeight,
            screenOffset = screenOffset
        )
        logger.d(logTag, "animatePredictedValue newPredictedY = $newPredictedY")
        val view = page.findViewById<View>(R.id.item_consumption_by_contract_predicted)
        // The value views always move in a fixed 100 ms, regardless of the background duration.
        view.animatePositionY(newPredictedY.toFloat(), 100)
    }

    private fun animateCurrentValue(minVisiblePercentage: Double, screenHeight: Int, screenOffset: Int, consumption: ConsumptionByContractModel, page: View) {
        val newCurrentY = getYForPercentage(
            percentage = consumption.getCurrentPercentage(minVisiblePercentage),
            screenHeight = screenHeight,
            screenOffset = screenOffset
        )
        logger.d(logTag, "animateCurrentValue newCurrentY = $newCurrentY")
        val view = page.findViewById<View>(R.id.item_consumption_by_contract_current)
        view.animatePositionY(newCurrentY.toFloat(), 100)
    }
}
