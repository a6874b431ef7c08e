/*
 * Shows each OverviewItem as an editable text field and writes typed text straight back into the
 * item held in the adapter's current list. After every change the whole list is posted to
 * changedList, so an observer can read the edited values. The text watcher is attached once per
 * ViewHolder and finds its item through adapterPosition, so it follows whichever item the holder
 * is bound to at that moment. While typing, an error is recomputed with getError only if the item
 * already carries one, so a field without an error is not validated as the user types.
 */
package de.galsator.endiosone.oneWidgetProfilePremium.ui.overview.adapter

import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import de.galsator.endiosone.oneWidgetProfilePremium.R
import de.galsator.endiosone.oneWidgetProfilePremium.ui.overview.validator.getError
import kotlinx.android.synthetic.main.item_profile_premium_edit_contact.view.*

class EditContactAdapter :
    ListAdapter<OverviewItem, EditContactAdapter.ViewHolder>(OverviewItemDiffCallback()) {

    // Carries the adapter's current list, whose items the watcher edits in place; it holds no
    // value until the first text change.
    val changedList = MutableLiveData<List<OverviewItem>>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_profile_premium_edit_contact, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
        // Only the last row gets Done, which closes the keyboard, and every other row gets Next,
        // which moves focus down the list; with 3 items, positions 0 and 1 get Next and 2 gets
        // Done.
        if(position == itemCount-1){
            holder.itemView.item_profile_premium_edit_text.imeOptions = EditorInfo.IME_ACTION_DONE
        } else {
            holder.itemView.item_profile_premium_edit_text.imeOptions = EditorInfo.IME_ACTION_NEXT
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(item: OverviewItem) {
            itemView.item_profile_premium_edit_layout.hint = item.hint
            itemView.item_profile_premium_edit_layout.error = item.error
            // setText also triggers the watcher attached in init, which writes the text into the
            // item at adapterPosition.
            itemView.item_profile_premium_edit_text.setText(item.value)
            // Unknown listType values fall back to plain text input; BIRTHDAY shares the phone
            // keypad with PHONE.
            when (item.listType) {
                "BIRTHDAY" -> itemView.item_profile_premium_edit_text.inputType =
                    InputType.TYPE_CLASS_PHONE

                "EMAIL" -> itemView.item_profile_premium_edit_text.inputType =
                    InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS

                "PHONE" -> itemView.item_profile_premium_edit_text.inputType =
                    InputType.TYPE_CLASS_PHONE

                else -> itemView.item_profile_premium_edit_text.inputType =
                    InputType.TYPE_CLASS_TEXT
            }
        }

        /**
         * Registering in init keeps exactly one watcher per holder; adding it in bind would stack
         * another watcher on every rebind.
         */
        init {
            itemView.item_profile_premium_edit_text.addTextChangedListener(object :
                TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {

                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    // adapterPosition is read at keystroke time, so the edit lands on the item
                    // this recycled holder currently shows.
                    currentList[adapterPosition].value = s.toString()
                    changedList.postValue(currentList)

                    // Re-validate only while an error is already shown
                    if(!currentList[adapterPosition].error.isNullOrEmpty()){
                        // The error is stored on the item as well as shown on the layout, so a
                        // later bind shows the same error.
                        currentList[adapterPosition].error = currentList[adapterPosition].getError(itemView.context)
                        itemView.item_profile_premium_edit_layout.error = currentList[adapterPosition].error
                    }
                }

                override fun afterTextChanged(editable: Editable?) {}
            })
        }
    }
}
