package de.galsator.endiosone.oneWidgetConsumption.energy.ui.edit.adapter.viewholder

import android.view.View
import android.widget.SeekBar
import android.widget.TextView

import de.galsator.endiosone.foundation.components.ThemeComponent
import de.galsator.endiosone.oneWidgetConsumption.energy.R
import de.galsator.endiosone.oneWidgetConsumption.energy.ui.edit.adapter.viewholder.common.PageViewHolder
import de.galsator.endiosone.oneWidgetConsumption.energy.ui.edit.viewstate.PageViewState
import de.galsator.endiosone.oneWidgetConsumption.energy.ui.edit.viewstate.toPaymentValue
import de.galsator.endiosone.oneWidgetConsumption.energy.ui.utils.toColorFilter

/* ************************************************************************************************
 *                                Internal Definitions                                            *
 ************************************************************************************************ */
internal class PaymentViewHolder(
        itemView: View,
        private val updateCurrentPaymentValue: (paymentValue: Int) -> Unit
) : PageViewHolder(itemView) {

    /* ********************************************************************************************
     * Internal data members
     ******************************************************************************************** */
    /**
     * Defines the internal {@link TextView} containing the title of the current page.
     */
    private val title: TextView = itemView.findViewById(R.id.item_consumption_edit_payment_title)

    /**
     * Defines the internal {@link SeekBar} containing the supported bill payment values.
     */
    private val seekBar: SeekBar = itemView.findViewById(R.id.item_consumption_edit_payment_seekbar)

    /**
     * Defines the internal {@link TextView} containing the new payment value for the bill.
     */
    private val payment: TextView = itemView.findViewById(R.id.item_consumption_edit_payment_value)

    /**
     * Defines the internal {@link TextView} displaying the max payment value of the progress.
     */
    private val maxPayment: TextView = itemView.findViewById(R.id.item_consumption_edit_payment_max_value)

    /**
     * Defines the internal {@link TextView} displaying the min payment value of the progress.
     */
    private val minPayment: TextView = itemView.findViewById(R.id.item_consumption_edit_payment_min_value)

    /**
     * Defines the current min payment value.
     */
    private var minPaymentValue = 0.0

    /**
     * Defines if the internal seekbar is already initialized or not.
     */
    private var isSeekBarInitialized = false

    /**
     * Defines the internal {@link SeekBar.OnSeekBarChangeListener} listener to get the changes in the progressbar.
     */
    private val onSeekBarChangeListener = object: SeekBar.OnSeekBarChangeListener {

        // Fires for programmatic changes too, since fromUser is ignored. The listener is
        // registered only after bind sets the first progress, so that initial value does not
        // overwrite formattedNewPaymentValue.
        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            // Progress is an offset from the minimum. For example, with minPaymentValue 40.0 and
            // progress 35, the displayed value is 75. Any fraction of the minimum is truncated.
            val paymentValue = progress + minPaymentValue.toInt()
            payment.text = paymentValue.toDouble().toPaymentValue()
        }

        override fun onStartTrackingTouch(seekBar: SeekBar?) {}

        // The new value is reported only when the drag ends. While dragging, only the label
        // changes, so updateCurrentPaymentValue runs once per gesture.
        override fun onStopTrackingTouch(seekBar: SeekBar?) {
            seekBar?.let {
                val paymentValue = it.progress + minPaymentValue.toInt()
                updateCurrentPaymentValue(paymentValue)
            }
        }
    }

    /* ********************************************************************************************
     * Implementation of {@link PageViewHolder} class
     ******************************************************************************************** */
    override fun bind(state: PageViewState) {
        // A null contentViewState leaves every view as it was, including text from an earlier
        // bind.
        state.contentViewState?.let {
            // 1. Update the internal min payment value.
            minPaymentValue = it.minPaymentValue

            // 2. Display the payment values and information.
            payment.text = it.formattedNewPaymentValue
            // The min and max labels use the preformatted strings, while the seek bar range is
            // derived from the raw values.
            minPayment.text = it.formattedMinPaymentValue
            maxPayment.text = it.formattedMaxPaymentValue

            // 3. Retrieve the colors used for the internal elements.
            val primaryColor = ThemeComponent.commonColors.primary
            // The secondary color marks the user-controlled parts: the payment text and the thumb.
            val accentColor = ThemeComponent.commonColors.secondary

            // 4. Update colors of elements.
            title.setTextColor(primaryColor)
            payment.setTextColor(accentColor)

            // 5. Initialize the internal progress bar.
            if (!isSeekBarInitialized) {
                // 1. Initialize the progress drawable for the internal seek bar.
                seekBar.progressDrawable = itemView.resources.getDrawable(
                        R.drawable.background_seek_bar_progress,
                        seekBar.context.theme
                )

                // 2. Change the colors of the progress for the internal seek bar.
                seekBar.progressDrawable.colorFilter = primaryColor.toColorFilter()
                seekBar.thumb.colorFilter = accentColor.toColorFilter()

                // 3. Provides the max progress first so the current progress is not clamped.
                seekBar.max = it.maxPaymentValue.toInt() - it.minPaymentValue.toInt()
                // For example, min 40, max 200 and new 75 give max 160 and progress 35. SeekBar
                // clamps a progress outside 0..max. Range and progress are set only on the first
                // bind; later binds change the texts and minPaymentValue.
                seekBar.progress = it.newPaymentValue.toInt() - it.minPaymentValue.toInt()

                // 4. Register the on seek bar change listener.
                seekBar.setOnSeekBarChangeListener(onSeekBarChangeListener)

                // 5. Set seekbar as initialized to prevent from unnecessary initialization.
                isSeekBarInitialized = true
            }
        }
    }
}
