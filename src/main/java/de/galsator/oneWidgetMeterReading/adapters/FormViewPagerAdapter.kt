package de.galsator.oneWidgetMeterReading.adapters

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import de.galsator.oneWidgetMeterReading.viewstate.FormViewState

import kotlinx.coroutines.CoroutineScope

/**
 * Adapter for the form pager, responsible for creating and binding view holders.
 *
 * @param formStates: List of form view states representing the data items for each page.
 * @param onSaveUserTabDataChecked: Lambda function to execute when the user chooses to save the user data.
 * @param onAddImage: Lambda function to execute when the user wants to add an image.
 * @param onFormStateChanged: Lambda function to execute when the form state changes.
 * @param mainScope: The main coroutine scope for launching coroutines.
 */
class FormViewPagerAdapter(
    private val formStates: MutableList<FormViewState>,
    private val onSaveUserTabDataChecked: (FormViewState) -> Unit,
    private val onAddImage: () -> Unit,
    private val onFormStateChanged: (FormViewState, Int) -> Unit,
    private val mainScope: CoroutineScope
) : RecyclerView.Adapter<FormDetailsViewHolder>() {

    /**
     * viewType is ignored because every page uses the same holder layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FormDetailsViewHolder =
        FormDetailsViewHolder(parent)

    /**
     * The callbacks and scope are passed on every bind, so a recycled holder always gets the
     * current page's position and state.
     */
    override fun onBindViewHolder(holder: FormDetailsViewHolder, position: Int) = holder.bind(
        position,
        formStates[position],
        onSaveUserTabDataChecked,
        onAddImage,
        onFormStateChanged,
        mainScope
    )

    override fun getItemCount(): Int = formStates.size

    /**
     * The list is updated before notifying so the rebind reads the new state. Position must be
     * within 0 until itemCount, or the list throws.
     */
    fun updateFormState(formState: FormViewState, position: Int) {
        formStates[position] = formState
        notifyItemChanged(position)
    }
}
